// Stand-in for pocketsphinx-android's Assets (not on Maven Central): only the members
// VoiceActivityDetector calls. The models are not shipped; the folder they would be synced to is
// returned.
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Assets {
    private final File syncDir;

    public Assets(Context context) throws IOException {
        File external = context.getExternalFilesDir(null);
        if (external == null) {
            throw new IOException("cannot get external files dir");
        }
        syncDir = new File(external, "sync");
    }

    public File syncAssets() throws IOException {
        if (!syncDir.isDirectory() && !syncDir.mkdirs()) {
            throw new IOException("cannot create " + syncDir);
        }
        return syncDir;
    }
}
