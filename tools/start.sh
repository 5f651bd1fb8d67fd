#!/usr/bin/env bash
# The start command: builds, then runs the app from the manifest's launcher under Robolectric (StartApp).
# Usage: tools/start.sh ["tap:ID_OR_TEXT;type:ID=TEXT;back;wait:MS;..."]
set -euo pipefail
cd "$(dirname "$0")/.."
tools/prosody.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsteps="${1:-}" -Dscreens="$PWD/target/screens" | grep -av '^\[Robolectric\]'
