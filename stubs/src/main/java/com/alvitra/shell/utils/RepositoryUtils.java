// Stand-in for the host: binds, looks up and unbinds repository objects.
package com.alvitra.shell.utils;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.shell.utils.ui.list.ListCategory;

import java.util.List;

public class RepositoryUtils {

    /** The header of a list of event prototypes: a model, optionally with the text shown for it. */
    public static class EventPrototypeListCategory extends ListCategory {

        public EventPrototypeListCategory(String name) {
            super(name, name);
        }

        public EventPrototypeListCategory(String name, String displayName) {
            super(name, displayName);
        }
    }

    public static List<String> listObjectsNames(RepositoryAccessor accessor, ReferenceContext ctx, String className) {
        return accessor.listObjectNames(ctx, className);
    }

    public static void bindObject(RepositoryAccessor accessor, ReferenceContext ctx, String name, Object object) {
        accessor.bindObject(ctx, name, object);
    }

    public static void unbindObject(RepositoryAccessor accessor, ReferenceContext ctx, String name) {
        accessor.unbindObject(ctx, name);
    }

    /** Null when nothing is bound under the name. */
    public static Object lookupObject(RepositoryAccessor accessor, ReferenceContext ctx, String name) {
        return accessor.existsReferenceContext(ctx.getPath()) ? accessor.lookupObject(ctx, name) : null;
    }
}
