package com.elsanex.designer;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/**
 * Se requiere para crear el LightWeight utilizado en el gráfico de diseño.
 *
 */
public class DesignerGraphicalViewer extends ScrollingGraphicalViewer {

    /**
     * Replaces the default lightweight system with a canvas-based one driven by the designer's
     * update manager.
     */
    public LightweightSystem createLightweightSystem() {
        CanvasLightweightSystem system = new CanvasLightweightSystem();
        system.setUpdateManager(new DesignerUpdateManager());
        return system;
    }

}
