// Stand-in for the chat kit's EaseMessageTypeSetManager: the registered message delegates.
package com.hyphenate.easeui.manager;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageTypeSetManager {
    private static final EaseMessageTypeSetManager instance = new EaseMessageTypeSetManager();
    private final List<Class<?>> types = new ArrayList<>();
    private Class<?> defaultType;

    public static EaseMessageTypeSetManager getInstance() {
        return instance;
    }

    /**
     * Only records the class, and nothing here builds a message delegate from it.
     */
    public EaseMessageTypeSetManager addMessageType(Class<?> type) {
        types.add(type);
        return this;
    }

    public void setDefaultMessageType(Class<?> type) {
        defaultType = type;
    }
}
