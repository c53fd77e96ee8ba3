// Stand-in for Stetho (com.facebook.stetho.Stetho), the debug inspector; the registry lists it but
// serves no jar. Only the members the app calls; no inspector is started.
package com.facebook.stetho;

import android.content.Context;

import java.util.Collections;

public class Stetho {
    public interface DumperPluginsProvider {
        Iterable<Object> get();
    }

    public interface InspectorModulesProvider {
        Iterable<Object> get();
    }

    public static final class Initializer {
        private Initializer() {
        }
    }

    public static final class InitializerBuilder {
        private InitializerBuilder() {
        }

        public InitializerBuilder enableDumpapp(DumperPluginsProvider provider) {
            return this;
        }

        public InitializerBuilder enableWebKitInspector(InspectorModulesProvider provider) {
            return this;
        }

        public Initializer build() {
            return new Initializer();
        }
    }

    public static final class DefaultDumperPluginsBuilder {
        public DefaultDumperPluginsBuilder(Context context) {
        }

        public Iterable<Object> finish() {
            return Collections.emptyList();
        }
    }

    public static InitializerBuilder newInitializerBuilder(Context context) {
        return new InitializerBuilder();
    }

    public static InspectorModulesProvider defaultInspectorModulesProvider(Context context) {
        return Collections::emptyList;
    }

    /**
     * Does nothing here, so no inspector runs; the real Stetho.initialize starts the dumpapp and
     * Chrome DevTools inspector servers that the initializer enables.
     */
    public static void initialize(Initializer initializer) {
    }
}
