/*
 * Passes the token array, the english set and the rocks list unchanged to TokenListBase and adds
 * nothing else.
 */
package app.service;

import java.util.ArrayList;
import java.util.Set;

public final class TokenList extends TokenListBase {

    public TokenList(final String[] tokens, final Set english, final ArrayList rocks) {
        super(tokens, english, rocks);
    }
}
