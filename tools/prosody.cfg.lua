-- Debian's prosody as the chat's XMPP server (the app: com.solvimex.emoa.xmpp.XmppManager, Smack 4.0.7).
-- tools/prosody.sh starts it with this file; data, pid and log go to target/prosody (PROSODY_DATA); tools/
-- (PROSODY_TOOLS) holds mod_muc_app_compat, which fits MUC to the app's Smack 4.0.
-- The virtual host is AppConfig.xmppServerName, group rooms are at conference.<domain>.
local data = ENV_PROSODY_DATA
data_path = data
pidfile = data .. "/prosody.pid"
log = { info = data .. "/prosody.log" }
certificates = data
run_as_root = true
plugin_paths = { ENV_PROSODY_TOOLS }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

-- The app connects with SecurityMode.disabled and logs in with PLAIN (Smack 4.0 has no SCRAM).
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

modules_enabled = {
    "roster"; "saslauth"; "disco"; "private"; "vcard"; "offline"; "ping"; "posix"; "muc_app_compat";
}
modules_disabled = { "s2s" }

VirtualHost "myopenfire"

Component "conference.myopenfire" "muc"
    modules_enabled = { "muc_app_compat" }
    restrict_room_creation = false
