/*
 * Part of the stand-in API server (ApiServer): sessions, login and logout, captchas, SMS codes,
 * password reset, the e-mail register captcha and passport tokens.
 */
package standin.api;

import standin.api.ApiServer.Account;
import standin.api.ApiServer.ApiError;
import standin.api.ApiServer.Session;

import static standin.api.ApiServer.map;

final class UserApi {

    private UserApi() {
    }

    static void register(final ApiServer server) {
        server.handle("/api/user/auth/beginSession", call -> {
            String id = call.str("sessionId");
            Session s = id.isEmpty() || "0".equals(id) ? server.newSession() : call.session("sessionId");
            if (call.input.has("parameters") && call.input.getAsJsonObject("parameters").has("token")) {
                s.deviceToken = call.input.getAsJsonObject("parameters").get("token").getAsString();
            }
            return map("sessionId", s.id, "isLogin", s.isLoggedIn() ? 1 : 0);
        });
        server.handle("/api/user/auth/captcha", call -> {
            Session s = call.session("sessionId");
            boolean need = s.failedLogins >= ApiServer.CAPTCHA_AFTER_FAILURES;
            return map("needCaptcha", need ? 1 : 0, "imageUrl", need ? server.newCaptcha(call, s) : null);
        });
        server.handle("/api/user/auth/login", call -> {
            Session s = call.session("sessionId");
            server.checkCaptcha(s, call.str("captcha"));
            return login(server, s, server.account(call.str("loginId"), call.str("intlCode")), call.str("password"));
        });
        server.handle("/api/user/auth/password", call -> {
            Session s = call.session("sessionId");
            server.checkCaptcha(s, call.str("captcha"));
            if (server.accountByTel(call.str("tel")) == null) {
                throw new ApiError(ApiServer.NOT_REGISTERED, "this number has no account");
            }
            server.sendCode(s, call.str("tel"), "login");
            return null;
        });
        server.handle("/api/user/auth/tmplogin", call -> {
            Session s = call.session("sessionId");
            Account a = server.accountByTel(call.str("loginId"));
            server.checkCode(s, call.str("loginId"), call.str("password"));
            return login(server, s, a, a == null ? null : a.passwordMd5);
        });
        server.handle("/iapi/appserver/view/login", call -> {
            Session s = call.session("sessionID");
            server.checkCaptcha(s, null);
            return login(server, s, server.account(call.str("loginId"), null), call.str("password"));
        });
        server.handle("/api/user/auth/logout", call -> {
            Session s = call.loggedIn("sessionId");
            s.account = null;
            s.passportToken = null;
            return null;
        });
        server.handle("/api/user/passport/token", call -> {
            Session s = call.loggedIn("sessionId");
            s.passportToken = server.digits(32);
            return map("token", s.passportToken, "domain", server.seed().get("passportDomain").getAsString(),
                    "expireTime", System.currentTimeMillis() + ApiServer.PASSPORT_TTL);
        });
        server.handle("/iapi/appserver/view/emailRegisterConfirmationCode",
                call -> map("imageUrl", server.newCaptcha(call, call.session("sessionID"))));
        // reset by phone: captcha, then SMS code, check, new password
        server.handle("/api/user/password/identify", call -> {
            Session s = call.session("sessionId");
            server.checkCaptcha(s, call.str("captcha"), true);
            if (server.accountByTel(call.str("tel")) == null) {
                throw new ApiError(ApiServer.NOT_REGISTERED, "this number has no account");
            }
            server.sendCode(s, call.str("tel"), "password reset");
            return null;
        });
        server.handle("/api/user/password/check", call -> {
            Session s = call.session("sessionId");
            server.checkCode(s, call.str("tel"), call.str("identify"));
            s.verifiedTel = call.str("tel");
            return null;
        });
        server.handle("/api/user/password/update", call -> {
            Session s = call.session("sessionId");
            Account a = server.accountByTel(call.str("tel"));
            if (a == null || !call.str("tel").equals(s.verifiedTel)) {
                throw new ApiError(ApiServer.WRONG_CODE, "the number was not verified");
            }
            if (call.str("newPassword").length() < 6) {
                throw new ApiError(ApiServer.BAD_REQUEST, "the password is too short");
            }
            a.passwordMd5 = ApiServer.md5(call.str("newPassword"));
            s.verifiedTel = null;
            return null;
        });
        // reset in one step: type 0 sends a new password by SMS, type 1 by e-mail
        server.handle("/api/user/password/reset", call -> {
            Session s = call.session("sessionId");
            boolean email = call.integer("type") == 1;
            String to = email ? call.str("email") : call.str("phoneNum");
            try {
                server.checkCaptcha(s, call.str("verifyCode"), true);
            } catch (ApiError e) {
                return map("success", false, "msg", e.getMessage());
            }
            Account a = email ? server.account(to, null) : server.accountByTel(to);
            if (a == null) {
                return map("success", false, "msg", "no account for " + to);
            }
            String password = server.digits(8);
            a.passwordMd5 = ApiServer.md5(password);
            server.send((email ? "email:" : "tel:") + to, "new password " + password);
            return map("success", true, "msg", "a new password was sent to " + to);
        });
    }

    private static Object login(ApiServer server, Session s, Account a, String passwordMd5) throws ApiError {
        if (a == null || passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            s.failedLogins++;
            throw new ApiError(ApiServer.WRONG_PASSWORD, "wrong account or password");
        }
        s.account = a;
        s.loginExpires = System.currentTimeMillis() + ApiServer.LOGIN_TTL;
        s.failedLogins = 0;
        server.log("login of " + a.loginId + " on session " + s.id);
        return map("phoneNum", a.phone, "realName", a.realName, "intlCode", a.intlCode);
    }
}
