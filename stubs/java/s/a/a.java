// Stands in for timber.log.Timber under its minified name s.a.a: a(tag) is Timber.tag, the nested
// c is Timber's dispatching tree; each member hands on to Timber.
package s.a;

import timber.log.Timber;

public final class a {

    private a() {
    }

    // Timber.tag
    public static b a(String tag) {
        return new b(Timber.tag(tag));
    }

    // The tree that Timber.tag returns
    public static final class b {

        private final Timber.Tree tree;

        b(Timber.Tree tree) {
            this.tree = tree;
        }

        // Timber.Tree.w
        public void b(String message, Object... args) {
            tree.w(message, args);
        }

        // Timber.Tree.e
        public void c(Throwable t) {
            tree.e(t);
        }
    }

    // Timber's dispatching tree
    public static final class c {

        private c() {
        }

        // Timber.e
        public static void c(Throwable t) {
            Timber.e(t);
        }
    }
}
