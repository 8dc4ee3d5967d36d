// Stand-in for the chat kit's message menu: copy, delete and recall items that can be hidden.
package com.hyphenate.easeui.modules.menu;

import com.cylenix.app.CyleNixApp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps an ordered item list and shows no popup window itself, while EaseChatFragment turns the
 * visible items into a dialog.
 */
public class EasePopupWindowHelper {
    private final Map<Integer, String> items = new LinkedHashMap<>();
    private final Set<Integer> hidden = new HashSet<>();

    public EasePopupWindowHelper() {
        items.put(R.id.action_chat_copy, "复制");
        items.put(R.id.action_chat_delete, "删除");
        items.put(R.id.action_chat_recall, "撤回");
    }

    public void findItemVisible(int id, boolean visible) {
        if (visible) {
            hidden.remove(id);
        } else {
            hidden.add(id);
        }
    }

    public List<Integer> getVisibleItemIds() {
        List<Integer> ids = new ArrayList<>(items.keySet());
        ids.removeAll(hidden);
        return ids;
    }

    public String getItemTitle(int id) {
        return items.get(id);
    }
}
