-- Prosody module for the app's XMPP library (Smack 4.0.7) and its group chat code (XmppManager.createGroupChat),
-- loaded by tools/prosody.cfg.lua on the virtual host and on the MUC component:
-- * Smack 4.0 keeps only the last <status/> of a MUC presence, and MultiUserChat.create() wants 201 there:
--   on presences to local users, status 201 is moved behind the others (110 ...).
-- * createGroupChat answers the room options muc#roomconfig_allowinvites, muc#roomconfig_enablelogging,
--   x-muc#roomconfig_reservednick, x-muc#roomconfig_canchangenick and x-muc#roomconfig_registration, which prosody's
--   form lacks; Smack refuses to answer a field the form lacks, so the form offers them (boolean, kept with the
--   room's data).
-- * GroupCreateFragment.grantOwnership asks for all members as owners in one admin request, of which prosody's MUC
--   applies only the first item: each item is applied, as a request of its own; the first error (or the result)
--   is answered.
local st = require "util.stanza";

if module:get_host_type() == "component" then
	local extra = { "muc#roomconfig_allowinvites", "muc#roomconfig_enablelogging", "x-muc#roomconfig_reservednick",
		"x-muc#roomconfig_canchangenick", "x-muc#roomconfig_registration" };
	module:hook("muc-config-form", function(event)
		for _, name in ipairs(extra) do
			table.insert(event.form, { name = name; type = "boolean"; label = name;
				value = event.room._data[name] or false; });
		end
	end);
	for _, name in ipairs(extra) do
		module:hook("muc-config-submitted/" .. name, function(event)
			event.room._data[name] = event.value;
		end);
	end
	local muc = module:depends("muc");
	module:hook("iq-set/bare/http://jabber.org/protocol/muc#admin:query", function(event)
		local stanza = event.stanza;
		local room = muc.get_room_from_jid(stanza.attr.to);
		local items = stanza.tags[1].tags;
		if not room or #items < 2 then return; end
		local answer;
		local origin = { send = function(reply)
			if not answer or reply.attr.type == "error" and answer.attr.type ~= "error" then answer = reply; end
		end };
		for _, item in ipairs(items) do
			room:handle_admin_query_set_command(origin,
				st.stanza("iq", stanza.attr):tag("query", stanza.tags[1].attr):add_child(st.clone(item)):reset());
		end
		event.origin.send(answer);
		return true;
	end, 1);
	return;
end

module:hook("presence/full", function(event)
	local x = event.stanza:get_child("x", "http://jabber.org/protocol/muc#user");
	if not x then return; end
	local created = false;
	x:maptags(function(tag)
		if tag.name == "status" and tag.attr.code == "201" then
			created = true;
			return nil;
		end
		return tag;
	end);
	if created then
		x:add_direct_child(st.stanza("status", { code = "201" }));
	end
end, 1000);
