/*
 * Processes either a list of tasks or a single task.
 */
package com.syrotro.mup.download;

import java.util.List;

public interface HandleTask {
    
    void operate(List list) throws Exception;
    
    void operate(Object obj) throws Exception;
    
}
