// Stand-in for the host: hands a form's invoker to helpers created before the invoker is known.
package com.alvitra.shell.utils;

import com.alvitra.shell.utils.slang.SlangRequestTool;

public class SlangRequestToolProvider {

    private SlangRequestTool invoker;

    public SlangRequestTool getInvoker() {
        return invoker;
    }

    public void setInvoker(SlangRequestTool invoker) {
        this.invoker = invoker;
    }
}
