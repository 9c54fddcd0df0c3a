// Stand-in for the Facebook SDK's profile: no profile is fetched here, so there is no current one.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile currentProfile;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public String getName() {
        return null;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return null;
    }

    public Uri getLinkUri() {
        return null;
    }
}
