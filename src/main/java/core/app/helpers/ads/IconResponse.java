/*
 * Public fields named after the JSON keys; a key the answer leaves out leaves its field null.
 */
package core.app.helpers.ads;

import java.util.List;

/**
 * The promoted-apps server's answer: {"items": [{"packageName", "name", "icon"}]}.
 */
public class IconResponse {
    public List<IconItem> items;

    public static class IconItem {
        public String packageName;
        public String name;
        /** The icon's URL. */
        public String icon;
    }
}
