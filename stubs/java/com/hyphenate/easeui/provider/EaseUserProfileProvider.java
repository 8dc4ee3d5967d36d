// Stand-in for the chat kit's EaseUserProfileProvider: finds a user's profile by id.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
