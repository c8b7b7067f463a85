// Stand-in for the app-wall library's gift query (outside code that cannot be had): it matches
// the gifts of the local store whose "key" is the given one.
package query;

import com.ijoysoft.appwall.GiftEntity;

public class GiftQuery {
    private final String key;

    public GiftQuery(String key) {
        this.key = key;
    }

    public boolean matches(GiftEntity gift) {
        return key.equals(gift.getKey());
    }
}
