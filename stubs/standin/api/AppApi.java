/*
 * Part of the stand-in API server (ApiServer): the monitor config, the guide's login check,
 * the country list, crash and phone-call reports, the monitor's upload, push statistics and push tags.
 */
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltezo.appcatch.protobuf.Allinfos;

import standin.api.ApiServer.Account;
import standin.api.ApiServer.Session;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import static standin.api.ApiServer.map;

final class AppApi {

    private AppApi() {
    }

    static void register(final ApiServer server) {
        // probes go to this server's own check file, over both schemes
        server.handle("/apppack/config/monitor", call -> {
            List<String> probes = new ArrayList<String>();
            probes.add("http://" + server.httpHost() + "/check.txt");
            probes.add("https://" + server.httpsHost() + "/check.txt");
            return map("curl", map("active", true, "interval", 120, "ext", probes),
                    "apm", map("active", true), "apmpage", map("active", true),
                    "dns", map("active", false, "maxErrCount", 3, "ext", Collections.emptyList()));
        });
        server.handle("/comprd/manage/guide/api/app/basic/appLoginAuth", call -> {
            Account a = call.loggedIn("token").account;
            return map("guideId", a.guideId, "nickname", a.nickname, "realname", a.realName, "sex", a.sex,
                    "custId", a.custId, "authState", a.authState, "tour_guide_type", a.tourGuideType);
        });
        // hot countries first, then all of them by the first letter of their name
        server.handle("/members/user/area/country", call -> {
            List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            for (JsonElement e : server.seed().getAsJsonArray("countries")) {
                JsonObject c = e.getAsJsonObject();
                Map<String, Object> info = map("name", c.get("name").getAsString(),
                        "intlCode", c.get("intlCode").getAsString(), "spellFirst", c.get("spellFirst").getAsString());
                if (c.has("hot") && c.get("hot").getAsBoolean()) {
                    hot.add(info);
                }
                all.add(info);
            }
            Collections.sort(all, (x, y) -> ((String) x.get("spellFirst")).compareTo((String) y.get("spellFirst")));
            return map("hotList", hot, "countrys", all);
        });
        server.handle("/iapi/appserver/view/appCrash", call -> {
            server.upload("crash " + call.str("exceptionName") + " type " + call.integer("crashType")
                    + " on " + call.str("deviceModel") + ": " + call.input);
            return map();
        });
        // the monitor's upload (the apm_url setting): one gzipped Allinfos batch
        server.handle("/stat/apm", call -> {
            try {
                server.apm(Allinfos.ADAPTER.decode(new GZIPInputStream(new ByteArrayInputStream(call.body))));
            } catch (IOException e) {
                throw new IllegalArgumentException("not a gzipped Allinfos", e);
            }
            return map();
        });
        server.handle("/iapi/appserver/view/called", call -> {
            server.upload("phone call from session " + call.str("sessionID") + " partner " + call.integer("partnerId"));
            return map();
        });
        server.handle("/iapi/appserver/view/statisticWithNotification", call -> {
            server.upload("push " + call.integer("pushId") + " opened, product " + call.integer("productId")
                    + ", device " + call.str("token"));
            return map("success", true);
        });
        // tags: the device's Android version, a 1-degree location cell, and the guide logged in on it
        server.handle("/iapi/appserver/view/pushTagInfo", call -> {
            String token = call.str("token");
            Set<String> tags = new LinkedHashSet<String>();
            tags.add("android_" + call.str("systemVersion"));
            double lat = call.input.has("lat") ? call.input.get("lat").getAsDouble() : 0;
            double lng = call.input.has("lng") ? call.input.get("lng").getAsDouble() : 0;
            if (lat != 0 || lng != 0) {
                tags.add("cell_" + (int) Math.floor(lat) + "_" + (int) Math.floor(lng));
            }
            for (Session s : server.sessions()) {
                if (token.equals(s.deviceToken) && s.isLoggedIn()) {
                    tags.add("guide_" + s.account.guideId);
                }
            }
            server.pushTags().put(token, tags);
            return map("pushType", 1, "tagList", tags);
        });
    }
}
