// Stand-in for the Wangmai ads SDK: HasTypeRunnable, a task run with a list of arguments.
package com.wangmai.common.runnable;

import java.util.List;

public interface HasTypeRunnable {
    void run(List<Object> args);
}
