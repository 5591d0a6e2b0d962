/*
 * Immutable holder for one token string, copied at construction from a mutable Builder that does
 * no validation, so the token may be null.
 */
package billing;

public final class TokenInfo {

    public final String token;

    public TokenInfo(Builder builder) {this.token = builder.token;}

    /**
     * Builder for {@link TokenInfo} class.
     */
    public static final class Builder {

        public String token;
    }
}
