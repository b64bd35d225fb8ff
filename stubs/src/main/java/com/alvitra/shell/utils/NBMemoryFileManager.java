// Stand-in for the host: creates the shell's in-memory documents, bound in the repository.
package com.alvitra.shell.utils;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.sdo.utils.SOQLQuery;
import com.alvitra.shell.utils.slang.SlangRequestTool;

public class NBMemoryFileManager {

    public static void createSoqlQuery(SlangRequestTool invoker, String name, ReferenceContext ctx, String text) {
        invoker.getRepositoryAccessor().bindObject(ctx, name, new SOQLQuery(text));
    }
}
