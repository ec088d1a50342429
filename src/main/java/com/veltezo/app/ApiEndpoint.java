package com.veltezo.app;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.common.http.webservice.HttpMethod;

/**
 * Define the endpoints
 */
public final class ApiEndpoint extends UrlFactory {

    /**
     * The default timeout in ms for HTTP calls.
     */
    protected int timeout = 15000;

    /**
     * Variable which identified to protocol is HTTP or HTTPS.
     */
    protected boolean https = false;

    /**
     * With extend params.
     */
    protected boolean withExtendParams = true;

    /**
     * The new schema.
     */
    protected boolean newSchema = false;

    /**
     * Variable which identify the request to the statistic server.
     */
    protected boolean statServer = false;

    /**
     * Whether the request is for QRCode
     */
    protected boolean qrCode = false;

    /**
     * Whether server for chat.
     */
    private boolean chatServer = false;

    /**
     * The java chat server.
     */
    private boolean javaChatServer = false;

    /**
     * The java server.
     */
    private boolean javaServer = false;

    /**
     * Identify the url is not api prefixed.
     */
    private boolean notApiPrefixed = false;

    /**
     * The relative URL.
     */
    protected String relativePath;

    /**
     * This request method.
     */
    protected HttpMethod httpMethod;

    /**
     * The monitor config of App.
     */
    public static final ApiEndpoint monitorConfig = create("/apppack/config/monitor", HttpMethod.GET).markAsJavaServer()
            .markAsNewSchema().buildUrl();

    /**
     * The request of logging App crash event.
     */
    public static final ApiEndpoint appCrash = create("/appCrash", HttpMethod.POST).markAsStatServer().buildUrl();

    /**
     * The request of user get passport token.
     */
    public static final ApiEndpoint passportToken = create("/user/passport/token", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    /**
     * The request of logging out to Server
     */
    public static final ApiEndpoint authLogout = create("/user/auth/logout", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    /**
     * The request interface of pre-register.
     */
    public static final ApiEndpoint preRegister = create("/preRegister", HttpMethod.GET).markAsHttps().buildUrl();

    /**
     * The request interface of register.
     */
    public static final ApiEndpoint register = create("/register", HttpMethod.GET).markAsHttps().buildUrl();

    /**
     * The request interface of login.
     */
    public static final ApiEndpoint login = create("/login", HttpMethod.GET).markAsHttps().buildUrl();

    /**
     * The request interface of getting account info.
     */
    public static final ApiEndpoint myAccountInfo = create("/myAccountInfoV400", HttpMethod.GET).markAsHttps()
            .buildUrl();
    /**
     * The request interface of the auth password.
     */
    public static final ApiEndpoint authPassword = create("/user/auth/password", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();
    /**
     * The request interface of the app login auth.
     */
    public static final ApiEndpoint appLoginAuth = create("/comprd/manage/guide/api/app/basic/appLoginAuth", HttpMethod.GET)
            .markAsNewSchema().markAsJavaServer().buildUrl();

    /**
     * Get the country information.
     */
    public static final ApiEndpoint countryArea = create("/members/user/area/country", HttpMethod.GET).markAsJavaServer().markAsNewSchema()
            .markAsNotCiceroneClientType().buildUrl();

    /**
     * The request of user temporary login.
     */
    public static final ApiEndpoint tmpLogin = create("/user/auth/tmplogin", HttpMethod.GET).markAsNewSchema().markAsHttps().buildUrl();

    /**
     * The request of login
     */
    public static final ApiEndpoint authLogin = create("/user/auth/login", HttpMethod.GET).markAsNewSchema().markAsHttps().buildUrl();

    /**
     * Begin the auth session.
     */
    public static final ApiEndpoint beginSession = create("/user/auth/beginSession", HttpMethod.POST).markAsHttps()
            .markAsNewSchema().buildUrl();

    /**
     * Request for the captcha
     */
    public static final ApiEndpoint authCaptcha = create("/user/auth/captcha", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    /**
     * User reset the password.
     */
    public static final ApiEndpoint passwordReset = create("/user/password/reset", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    /**
     * The request to get the email register confirmation code.
     */
    public static final ApiEndpoint emailRegisterCode = create("/emailRegisterConfirmationCode", HttpMethod.GET)
            .markAsHttps().buildUrl();

    /**
     * The password identify request.
     */
    public static final ApiEndpoint passwordIdentify = create("/user/password/identify", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    /**
     * The password check request.
     */
    public static final ApiEndpoint passwordCheck = create("/user/password/check", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    public static final ApiEndpoint called = create("/called", HttpMethod.GET).buildUrl();

    /**
     * Update password.
     */
    public static final ApiEndpoint passwordUpdate = create("/user/password/update", HttpMethod.GET).markAsNewSchema()
            .markAsHttps().buildUrl();

    /**
     * Statistics with notification.
     */
    public static final ApiEndpoint statisticNotification = create("/statisticWithNotification", HttpMethod.GET).markAsDynamic().buildUrl();

    /**
     * Push tag info.
     */
    public static final ApiEndpoint pushTagInfo = create("/pushTagInfo", HttpMethod.GET).markAsDynamic()
            .buildUrl();

    /**
     * The constructor is private, so every endpoint is one of the static constants above. Each
     * chain must end with buildUrl(), because outside debug mode any mark set after it never
     * reaches mUrl.
     */
    private ApiEndpoint(HttpMethod method, String path) {
        relativePath = path;
        httpMethod = method;
    }

    /**
     * Get the HTTP method of current endpoint.
     *
     * @return The HTTP method.
     */
    @Override
    public final HttpMethod getHttpMethod() {
        return httpMethod;
    }

    /**
     * Get the URL value.
     *
     * @return Url value.
     */
    @Override
    public final String getUrl() {
        // Outside debug mode, mUrl is fixed during static initialization, so server changes made
        // later at runtime are not seen.
        if (AppConfigLib.isDebugMode()) {
            // In debug mode, rebuild the URL so changed server settings apply.
            buildUrl();
        }
        return mUrl;
    }

    /**
     * Get the relative path.
     *
     * @return The relative path.
     */
    @Override
    public final String getRelativePath() {
        return relativePath;
    }

    /**
     * Get the timeout.
     *
     * @return The timeout.
     */
    @Override
    public final int getTimeout() {
        return timeout;
    }

    /**
     * Whether the request carries extend parameters.
     *
     * @return Whether the request with extend parameters or not.
     */
    @Override
    public final boolean isWithExtendParams() {
        return withExtendParams;
    }

    /**
     * Whether the request is using HTTPS. By default is using HTTP.
     *
     * @return true or false.
     */
    @Override
    public final boolean isHttps() {
        return https;
    }

    /**
     * Whether the request is with the new schema or not.
     *
     * @return true or false.
     */
    @Override
    public final boolean isNewSchema() {
        return newSchema;
    }

    /**
     * Create related object to build the request endpoint.
     *
     * @param relativePath The relative URL.
     * @param httpMethod The HTTP method.
     * @return Related object.
     */
    private static ApiEndpoint create(String relativePath, HttpMethod httpMethod) {
        return new ApiEndpoint(httpMethod, relativePath);
    }

    /**
     * Mark the request to java server.
     */
    private ApiEndpoint markAsJavaServer() {
        javaServer = true;
        return this;
    }

    /**
     * Mark the request to new schema API.
     */
    private ApiEndpoint markAsNewSchema() {
        newSchema = true;
        return this;
    }

    /**
     * Mark the request to statistic server schema API.
     */
    private ApiEndpoint markAsStatServer() {
        statServer = true;
        return this;
    }

    /**
     * Mark the request to HTTPS.
     */
    private ApiEndpoint markAsHttps() {
        https = true;
        return this;
    }

    /**
     * Mark the request as not using the cicerone client type.
     */
    private ApiEndpoint markAsNotCiceroneClientType() {
        // This clears a flag inherited from UrlFactory. buildUrl() below does not read it, so the
        // URL is unchanged.
        mIsCiceroneClientType = false;
        return this;
    }

    /**
     * Mark the request as dynamic.
     */
    private ApiEndpoint markAsDynamic() {
        // This sets a flag inherited from UrlFactory. buildUrl() below does not read it, so the
        // URL is unchanged.
        mIsDynamic = true;
        return this;
    }

    /**
     * Build the URL.
     */
    private ApiEndpoint buildUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // Hosts are chosen in this order: the chat server, then the Java server, then the secure
        // server whenever https is set. statServer and qrCode only pick the host for plain HTTP,
        // so an endpoint marked both HTTPS and stat goes to the secure server.
        if (chatServer) {
            if (https) {
                urlBuilder.append("https://");
            } else {
                urlBuilder.append("http://");
            }
            if (javaChatServer) {
                urlBuilder.append(AppConfigLib.getJavaChatServer());
            } else {
                urlBuilder.append(AppConfigLib.getChatServer());
            }
        } else {
            // For Java server endpoints, the https mark changes only the scheme, not the host.
            if (javaServer) {
                if (https) {
                    urlBuilder.append("https://").append(AppConfigLib.getAppServerJava());
                } else {
                    urlBuilder.append("http://").append(AppConfigLib.getAppServerJava());
                }
            } else {
                if (https) {
                    urlBuilder.append("https://").append(AppConfigLib.getAppServerSecure());
                } else {
                    if (statServer) {
                        urlBuilder.append("http://").append(AppConfigLib.getAppServerTAStat());
                    } else if (qrCode) {
                        urlBuilder.append("http://www.travelapp.example");
                    } else {
                        urlBuilder.append("http://").append(AppConfig.getAppServerStatic());
                    }
                }
            }
        }

        if (newSchema) {
            if (notApiPrefixed || javaServer || javaChatServer) {
                urlBuilder.append(this.relativePath);
            } else {
                // The new schema uses the /api prefix
                urlBuilder.append("/api").append(this.relativePath);
            }
        } else {
            if (qrCode) {
                urlBuilder.append("/interface/RecordQrCode").append(this.relativePath);
            } else {
                // Append the URL prefix
                urlBuilder.append("/iapi/appserver/view").append(this.relativePath);
            }
        }

        mUrl = urlBuilder.toString();

        // Returns this so the call can close the builder chain in the constant declarations.
        return this;
    }
}
