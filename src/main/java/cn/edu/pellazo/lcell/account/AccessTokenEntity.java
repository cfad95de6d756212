/*
 * A Realm-stored token record whose fields follow the snake_case keys of a token response, with
 * camelCase getters and setters over them. UserPrefs keeps two such rows, the user token and the
 * client token, and tells them apart by id alone. Reads outside Realm go through newInstance,
 * which yields a plain copy that can be used after its Realm is closed.
 */
package cn.edu.pellazo.lcell.account;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The primary key id is not part of the token data; UserPrefs sets it to a fixed label before each
 * save, so saving again replaces that row.
 */
public class AccessTokenEntity extends RealmObject {

    /**
     * access_token : YOUR_ACCESS_TOKEN
     * token_type : Bearer
     * expires_in : 3600
     * refresh_token :
     * scope :
     * client_id : YOUR_APP_CLIENT
     * client_secret : YOUR_APP_SECRET
     */
    @PrimaryKey
    private String id;
    private String access_token;
    private String token_type;
    private int expires_in;
    private String refresh_token;
    private String scope;
    private String client_id;
    private String client_secret;

    public String getAccessToken()
    {
        return access_token;
    }

    public void setAccessToken(String accessToken)
    {
        access_token = accessToken;
    }

    public String getTokenType()
    {
        // Normalizes the stored type so that its first letter is upper case, for example "bearer"
        // becomes "Bearer", and writes the result back to the field. The precondition is that
        // token_type is non-null and non-empty, since charAt(0) is called on it.
        if (!Character.isUpperCase(token_type.charAt(0)))
        {
            token_type = Character.toString(token_type.charAt(0)).toUpperCase() + token_type.substring(1);
        }
        return token_type;
    }

    public void setTokenType(String tokenType)
    {
        token_type = tokenType;
    }

    public int getExpiry()
    {
        return expires_in;
    }

    public void setExpiry(int expiry)
    {
        expires_in = expiry;
    }

    public String getRefreshToken()
    {
        return refresh_token;
    }

    public void setRefreshToken(String refreshToken)
    {
        refresh_token = refreshToken;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    public String getClientID()
    {
        return client_id;
    }

    public void setClientID(String clientID)
    {
        client_id = clientID;
    }

    public String getClientSecret()
    {
        return client_secret;
    }

    public void setClientSecret(String clientSecret)
    {
        client_secret = clientSecret;
    }

    /**
     * Reads the same field as getAccessToken.
     */
    public String getAccess_token()
    {
        return access_token;
    }

    public void setAccess_token(String access_token)
    {
        this.access_token = access_token;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Copies every field, id included, into a new object built with the constructor, so the copy
     * is not tied to a Realm. It passes the raw token_type rather than getTokenType, so the copy
     * keeps the stored case.
     */
    protected AccessTokenEntity newInstance()
    {
        AccessTokenEntity accessTokenEntity = new AccessTokenEntity();
        accessTokenEntity.setId(this.id);
        accessTokenEntity.setAccess_token(this.access_token);
        accessTokenEntity.setClientID(this.client_id);
        accessTokenEntity.setClientSecret(this.client_secret);
        accessTokenEntity.setExpiry(this.expires_in);
        accessTokenEntity.setRefreshToken(this.refresh_token);
        accessTokenEntity.setTokenType(this.token_type);
        accessTokenEntity.setScope(this.scope);

        return accessTokenEntity;

    }

    /**
     * Lists every field except id.
     */
    @Override
    public String toString()
    {
        return "AccessTokenEntity{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", scope='" + scope + '\'' +
                ", client_id='" + client_id + '\'' +
                ", client_secret='" + client_secret + '\'' +
                '}';
    }

}
