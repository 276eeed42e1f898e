/*
 * Callback that receives a DatasourceRegistry through its single handle method.
 */
package com.elsanex.designer;

public interface DataChangeListener {

    public void handle(DatasourceRegistry registry);
    
}
