#!/usr/bin/env bash
# aapt + API 29 framework-res.apk + unzip + gcc (native test-lib) for the Maven build; ffmpeg for the speech SDK (handed to it at run time); prosody (the chat's XMPP server). Idempotent; run as root before mvn.
set -euo pipefail
command -v aapt >/dev/null && command -v unzip >/dev/null && command -v gcc >/dev/null && command -v ffmpeg >/dev/null && command -v prosody >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && exit 0
apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends aapt android-framework-res unzip gcc libc6-dev ffmpeg prosody
