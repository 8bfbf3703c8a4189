package app.core.model;

/**
 * An upload token and the url prefix the uploaded files are served under.
 */
public class TokenResult {
    private final String token;
    private final String urlPrefix;

    public TokenResult(String token, String urlPrefix) {
        this.token = token;
        this.urlPrefix = urlPrefix;
    }

    public String getToken() {
        return token;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }
}
