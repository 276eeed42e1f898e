/*
 * Undoable GEF command that removes a report font from its owner element and detaches it from
 * every static text and text field that uses it. execute walks the whole design with a visitor to
 * collect the elements whose font refers to that report font, and clears that link on them. It
 * then records the owner's child index and removes the owner from the target. undo puts the owner
 * back and restores the link on the same collected elements, while redo repeats the removal
 * without collecting again. Both setters must be called before execute, and the target's parent
 * must be a ReportDesigner.
 */
package com.elsanex.designer;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;

import org.eclipse.gef.commands.Command;

public class ApplyReportFontCommand extends Command {
   private ReportElementModel targetElement;
   private ReportElementModel reportFontOwner;
   /**
    * Position of the font owner among the target's children before removal; it stays -1 until
    * execute runs.
    */
   private int oldIndex = -1;
   /**
    * Elements collected by execute whose font referred to the removed report font; undo and redo
    * reuse this list, so it is filled only once.
    */
   private ArrayList affectedFonts = new ArrayList();

   public void setTargetElement(ReportElementModel targetElement) {
      this.targetElement = targetElement;
   }

   public void setReportFontOwner(ReportElementModel reportFontOwner) { this.reportFontOwner = reportFontOwner; }

   public void execute()
   {
      final JRReportFont ownerFont = (JRReportFont) reportFontOwner.getValue();
      ReportDesigner designer = (ReportDesigner) targetElement.getParent();
      // Only static text and text field elements are checked; group nodes are visited with an
      // empty body.
      designer.applyVisitor(new NoOpDesignVisitor() {
            private JRReportFont reportFont;
            private final ApplyReportFontCommand owner;
            {
               owner = ApplyReportFontCommand.this;
               reportFont = ownerFont;
            }
            private void collectFont(ElementModel element) {
               JRFont font = element.getFont2();
               // The comparison is by identity, so only fonts that refer to this exact report font
               // object are collected; an element with no font is skipped.
               if ((font == null) || (font.getReportFont() != reportFont)) return;
               ApplyReportFontCommand.getAffectedFonts(owner).add(element);
            }

            public void visit(StaticTextElement staticText) { collectFont((ElementModel) staticText); }

            public void visit(TextFieldElement textField) {
               collectFont((ElementModel) textField);
            }

            public void visit(ElementGroupNode group) {}
         });
      // The report font link is cleared on the collected elements before the owner is removed.
      applyFont(null);

      // The index is read before removal so undo can put the owner back in the same slot.
      oldIndex = targetElement.indexOf2(reportFontOwner);
      reportFontOwner.setParent(null);
      targetElement.removeChild(reportFontOwner);
      designer.fireFontChanged();
   }

   private void applyFont(JRReportFont reportFont) {
      // Each collected element's font is cast to JRDesignFont, so the cast must succeed for every
      // element execute collected.
      for (int i = 0; i < affectedFonts.size(); i++)
         ((JRDesignFont) ((ElementModel) affectedFonts.get(i)).getFont2()).setReportFont(reportFont);
   }

   public void redo() {
      reportFontOwner.setParent(null);
      targetElement.removeChild(reportFontOwner);
      applyFont(null);
      ((ReportDesigner) targetElement.getParent()).fireFontChanged();
   }

   public void undo() {
      reportFontOwner.setParent(targetElement);
      // When the saved index is -1 or past the current child count, the owner is appended
      // instead (addChild appends).
      if ((oldIndex > -1) && (oldIndex < targetElement.getChildren2().size())) targetElement.insertChild(oldIndex, reportFontOwner);
      else targetElement.addChild(reportFontOwner);
      // The link is restored from the owner's value, which is the report font that execute
      // removed.
      JRDesignReportFont designFont = (JRDesignReportFont) reportFontOwner.getValue();
      ReportDesigner designer = (ReportDesigner) targetElement.getParent();
      applyFont(designFont);
      designer.fireFontChanged();
   }

   /**
    * Static accessor that the anonymous visitor in execute uses to add to this command's list.
    */
   public static ArrayList getAffectedFonts(ApplyReportFontCommand command) {
      return command.affectedFonts;
   }
}
