/* Part of the backend stand-in (see BackendServer): the latest released version of the app, for the update check. */
package backend;

import static backend.Api.fail;
import static backend.Api.ok;

final class Versions {
    private Versions() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        for (String context : new String[] {"/api/", "/llty/"}) {
            server.route(context + "appVersion/findLast", r -> store.versions.isEmpty() ? fail("没有新版本")
                    : ok("obj", store.versions.get(store.versions.size() - 1)));
        }
    }
}
