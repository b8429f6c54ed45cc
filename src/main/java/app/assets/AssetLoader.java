/*
 * Resolves asset paths to strings through a delegate built lazily on the first lookup. If
 * setStream ran before that lookup, the delegate is a StreamAssetDelegate over that stream;
 * otherwise it is a FileAssetDelegate reading the file at assetPath. After the delegate exists, a
 * later setStream has no effect on lookups. Each path has its leading slashes stripped and is
 * rebuilt through PathUtils.charBuilder('/'). The overrides map is checked before the delegate.
 */
package app.assets;

import android.content.Context;
import android.util.Log;

import ads.PathUtils;
import assetsource.AssetSourceBase;
import assetsource.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetLoader extends AssetSourceBase {
    public final Object lock = new Object();
    public final Context context;
    public final String assetPath;
    public StreamSource streamSource;
    public volatile AssetDelegate delegate;
    public Map<String, String> overrides = new HashMap<>();

    public AssetLoader(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    public void setStream(InputStream stream) {
        this.streamSource = new ContextStreamSource(this.context, stream);
    }

    @Override
    public String resolvePath(String path) {
        // A null path fails here, before any delegate is built.
        if (path == null) {
            throw new NullPointerException("path must not be null.");
        } else {
            // Build the delegate once: from the supplied stream if there is one, else from the asset file.
            if (this.delegate == null) {
                // Double-checked locking: delegate is volatile, so a thread that skips the lock
                // still sees a fully built delegate, and only one thread builds it.
                synchronized (this.lock) {
                    if (this.delegate == null) {
                        if (this.streamSource != null) {
                            StreamSource streamSource = this.streamSource;
                            // When the stream field is unset, the stream kept by the
                            // ContextStreamSource from setStream is used instead.
                            if (streamSource.stream == null) {
                                streamSource.stream = ((ContextStreamSource) streamSource).inputStream;
                            }

                            this.delegate = new StreamAssetDelegate(this.streamSource.stream);
                            // The stream is closed right after the delegate is built; a failure to
                            // close is only logged.
                            if (this.streamSource.stream != null) {
                                try {
                                    this.streamSource.stream.close();
                                } catch (IOException e) {
                                    Log.e("Utils", "Exception when closing the 'Closeable'.");
                                }
                            }

                            // Clearing the source means the closed stream is never handed to
                            // another delegate.
                            this.streamSource = null;
                        } else {
                            this.delegate = new FileAssetDelegate(this.context, this.assetPath);
                        }
                    }
                }
            }

            int length = path.length();
            int start = 0;

            // Example: "//a/b" has two leading slashes, so start becomes 2 and the kept text is
            // "a/b".
            while (start < length && path.charAt(start) == '/') {
                ++start;
            }

            String newPath = PathUtils.charBuilder('/').append(path.substring(start)).toString();
            // Overrides are matched on the rebuilt path, so keys must be in that form; only misses
            // reach the delegate, with null as its second argument.
            return this.overrides.containsKey(newPath) ? this.overrides.get(newPath) : this.delegate.load(newPath, null);
        }
    }
}
