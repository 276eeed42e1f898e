package com.elsanex.designer;

import org.eclipse.gef.ui.palette.PaletteCustomizer;

/**
 * Palette changes are neither saved nor reverted; both hooks do nothing.
 */
public class NoOpPaletteCustomizer extends PaletteCustomizer {
  /* (non-Javadoc)
   * @see org.eclipse.gef.ui.palette.PaletteCustomizer#save()
   */
  public void save() {
    // No-op
  }
  /* (non-Javadoc)
   * @see org.eclipse.gef.ui.palette.PaletteCustomizer#revertToSaved()
   */
  public void revertToSaved() {
    // No-op
  }
}
