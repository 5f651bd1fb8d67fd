#!/usr/bin/env bash
# Starts Debian's prosody as the chat's XMPP server on 127.0.0.1:5222 (tools/prosody.cfg.lua), with fresh data in
# target/prosody and an account for each user of the office stand-in's seed (stubs/server/resources/stubs/server/
# seed.json: personSetupId, the XMPP name the app logs in with, and xmppPassword). A prosody that an earlier run left
# (its pid in target/prosody/prosody.pid) is stopped first. `tools/prosody.sh stop` only stops it.
set -euo pipefail
cd "$(dirname "$0")/.."
export PROSODY_DATA="$PWD/target/prosody" PROSODY_TOOLS="$PWD/tools"
CFG="$PWD/tools/prosody.cfg.lua"
SEED=stubs/server/resources/stubs/server/seed.json
if [ -f "$PROSODY_DATA/prosody.pid" ]; then
  pid=$(cat "$PROSODY_DATA/prosody.pid")
  kill "$pid" 2>/dev/null || true
  for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
fi
[ "${1:-}" = stop ] && exit 0
rm -rf "$PROSODY_DATA" && mkdir -p "$PROSODY_DATA"
domain=myopenfire
password=$(grep -o '"xmppPassword": *"[^"]*"' "$SEED" | sed 's/.*: *"\(.*\)"/\1/')
for user in $(grep -o '"personSetupId": *"[^"]*"' "$SEED" | sed 's/.*: *"\(.*\)"/\1/'); do
  prosodyctl --config "$CFG" register "$user" "$domain" "$password" >>"$PROSODY_DATA/prosodyctl.log" 2>&1
done
prosody --config "$CFG" -F >>"$PROSODY_DATA/prosody.out" 2>&1 &
for i in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
  sleep 0.1
done
echo "prosody did not start, see $PROSODY_DATA/prosody.log" >&2
exit 1
