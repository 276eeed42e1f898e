/*
 * Builds one image descriptor per designer icon while the class initializes, and registers each
 * one under a string key in a single shared JFace ImageRegistry. Callers can then use the public
 * descriptor fields directly or fetch images by key through getImage. The static block first
 * resolves the icons/full/ folder inside the plugin bundle. Every descriptor initializer then
 * calls createDescriptor, which resolves a folder-relative path against that base, builds the
 * descriptor and puts it in the registry that getRegistry creates on demand. The textual order of
 * the static members is therefore the order of setup.
 */
package com.elsanex.designer;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * All state here is static and is built during class initialization. The JVM runs that
 * initialization once, under its own lock, the first time a descriptor field, getImage or any
 * other non-constant member is used. A failure in any initializer makes the whole class unusable
 * from then on.
 */
public final class DesignerImages {

  /**
   * Each folder constant ends in "/", so the folder can simply be concatenated with a file name;
   * for example OBJ_FOLDER plus "band.gif" gives "obj/band.gif", which is then resolved under the
   * base URL.
   */
  private static final String OBJ_FOLDER = "obj/";
  /**
   * An enabled tool icon and its disabled twin share the same file name and differ only in the
   * folder. For example, REFRESH_ICON reads "etool16/refresh.gif" and REFRESH_DISABLED_ICON reads
   * "dtool16/refresh.gif".
   */
  private static final String ENABLED_TOOL_FOLDER = "etool16/";
  private static final String DISABLED_TOOL_FOLDER = "dtool16/";
  
  // base url for icons
  private static URL BASE_URL = null;

  // must run before the descriptors below are created
  static {
    // Bundle.getEntry returns null when the bundle has no such entry. In that case BASE_URL stays
    // null, resolveUrl throws for every icon, and each descriptor falls back to the missing-image
    // descriptor, with one logged error per icon. This line dereferences
    // DesignerPlugin.getDefault(), so the plugin instance must already be available when the class
    // first initializes.
    BASE_URL = DesignerPlugin.getDefault().getBundle().getEntry("icons/full/");
  }
  
  /**
   * The keys are compile-time String constants, so the compiler copies their values into other
   * classes. Referring to a key from elsewhere therefore does not trigger this class's
   * initialization; only getImage or a descriptor field does.
   */
  public static final String BAND_KEY = "BAND";
  public static final String DESIGN_KEY = "DESIGN";
  public static final String ELLIPSE_KEY = "ELLIPSE";
  public static final String ELLIPSE_LARGE_KEY = "ELLIPSE_LARGE";
  public static final String FIELDS_KEY = "FIELDS";
  public static final String FIELD_KEY = "FIELD";
  /**
   * The warning and error variants are separate keys with separate files, so each state has its
   * own registry entry and its own cached image.
   */
  public static final String FIELD_WITH_WARNING_KEY = "FIELD_WITH_WARNING";
  public static final String FIELD_WITH_ERROR_KEY = "FIELD_WITH_ERROR";
  public static final String FONTS_KEY = "FONTS";
  /**
   * The alias key holds the same string as FONTS_KEY. getImage(FONTS_ALT_KEY) therefore returns
   * exactly the image registered for FONTS_KEY, and no second registry entry exists for it.
   */
  public static final String FONTS_ALT_KEY = FONTS_KEY;
  public static final String GROUPS_KEY = "GROUPS";
  public static final String GROUPS_ALT_KEY = GROUPS_KEY;
  public static final String IMAGE_KEY = "IMAGE";
  public static final String IMAGE_LARGE_KEY = "IMAGE_LARGE";
  public static final String LINE_KEY = "LINE";
  public static final String LINE_LARGE_KEY = "LINE_LARGE";
  public static final String PARAMETERS_KEY = "PARAMETERS";
  public static final String PARAMETER_KEY = "PARAMETER";
  public static final String RECTANGLE_KEY = "RECTANGLE";
  public static final String RECTANGLE_LARGE_KEY = "RECTANGLE_LARGE";
  public static final String STATIC_TEXT_KEY = "STATIC_TEXT";
  public static final String STATIC_TEXT_LARGE_KEY = "STATIC_TEXT_LARGE";
  /**
   * Same aliasing as the other _ALT_ keys: the value equals PARAMETER_KEY, so both names reach one
   * registry entry.
   */
  public static final String PARAMETER_ALT_KEY = PARAMETER_KEY;
  public static final String SUBREPORT_KEY = "SUBREPORT";
  public static final String SUBREPORT_LARGE_KEY = "SUBREPORT_LARGE";
  public static final String TEXT_FIELD_KEY = "TEXT_FIELD";
  public static final String TEXT_FIELD_LARGE_KEY = "TEXT_FIELD_LARGE";
  public static final String VARIABLES_KEY = "VARIABLES";
  public static final String VARIABLE_KEY = "VARIABLE";
  public static final String ELEMENT_GROUP_KEY = "ELEMENT_GROUP";
  
  /**
   * From here on, most actions come in pairs: a plain key and a key with the _DISABLED suffix,
   * each registered separately so both images can be fetched independently.
   */
  public static final String PROPERTIES_KEY = "PROPERTIES";
  public static final String PROPERTIES_DISABLED_KEY = "PROPERTIES_DISABLED";
  
  public static final String QUERY_WIZARD_KEY = "QUERY_WIZARD";
  public static final String QUERY_WIZARD_DISABLED_KEY = "QUERY_WIZARD_DISABLED";
  
  public static final String TOOL_ALIGN_TEXT_LEFT_KEY = "TOOL_ALIGN_TEXT_LEFT";
  public static final String TOOL_ALIGN_TEXT_LEFT_DISABLED_KEY = "TOOL_ALIGN_TEXT_LEFT_DISABLED";
  public static final String TOOL_ALIGN_TEXT_CENTER_KEY = "TOOL_ALIGN_TEXT_CENTER";
  public static final String TOOL_ALIGN_TEXT_CENTER_DISABLED_KEY = "TOOL_ALIGN_TEXT_CENTER_DISABLED";
  public static final String TOOL_ALIGN_TEXT_RIGHT_KEY = "TOOL_ALIGN_TEXT_RIGHT";
  public static final String TOOL_ALIGN_TEXT_RIGHT_DISABLED_KEY = "TOOL_ALIGN_TEXT_RIGHT_DISABLED";
  public static final String TOOL_ALIGN_TEXT_JUSTIFIED_KEY = "TOOL_ALIGN_TEXT_JUSTIFIED";
  public static final String TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED_KEY = "TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED";
  
  public static final String TOOL_FONT_BOLD_KEY = "TOOL_FONT_BOLD";
  public static final String TOOL_FONT_BOLD_DISABLED_KEY = "TOOL_FONT_BOLD_DISABLED";
  public static final String TOOL_FONT_ITALIC_KEY = "TOOL_FONT_ITALIC";
  public static final String TOOL_FONT_ITALIC_DISABLED_KEY = "TOOL_FONT_ITALIC_DISABLED";
  public static final String TOOL_FONT_UNDERLINE_KEY = "TOOL_FONT_UNDERLINE";
  public static final String TOOL_FONT_UNDERLINE_DISABLED_KEY = "TOOL_FONT_UNDERLINE_DISABLED";
  public static final String TOOL_FONT_STRIKE_THROUGH_KEY = "TOOL_FONT_STRIKE_THROUGH";
  public static final String TOOL_FONT_STRIKE_THROUGH_DISABLED_KEY = "TOOL_FONT_STRIKE_THROUGH_DISABLED";
  public static final String TOOL_FONT_INCREASE_KEY = "TOOL_FONT_INCREASE";
  public static final String TOOL_FONT_INCREASE_DISABLED_KEY = "TOOL_FONT_INCREASE_DISABLED";
  public static final String TOOL_FONT_DECREASE_KEY = "TOOL_FONT_DECREASE";
  public static final String TOOL_FONT_DECREASE_DISABLED_KEY = "TOOL_FONT_DECREASE_DISABLED";
  
  /**
   * Group and ungroup have only an enabled key; no disabled counterpart is defined or registered
   * for them.
   */
  public static final String TOOL_GROUP_KEY = "TOOL_GROUP";
  public static final String TOOL_UNGROUP_KEY = "TOOL_UNGROUP";
  
  public static final String REFRESH_KEY = "REFRESH";
  public static final String REFRESH_DISABLED_KEY = "REFRESH_DISABLED";
  public static final String FIRST_KEY = "FIRST";
  public static final String FIRST_DISABLED_KEY = "FIRST_DISABLED";
  public static final String PREV_KEY = "PREV";
  public static final String PREV_DISABLED_KEY = "PREV_DISABLED";
  public static final String NEXT_KEY = "NEXT";
  public static final String NEXT_DISABLED_KEY = "NEXT_DISABLED";
  public static final String LAST_KEY = "LAST";
  public static final String LAST_DISABLED_KEY = "LAST_DISABLED";
  /**
   * The table keys follow the same three-state pattern as the field keys (plain, with warning,
   * with error), each loaded from the object folder.
   */
  public static final String TABLE_KEY = "TABLE";
  public static final String TABLE_WITH_WARNING_KEY = "TABLE_WITH_WARNING";
  public static final String TABLE_WITH_ERROR_KEY = "TABLE_WITH_ERROR";
    
  public static final String ALIGN_BAND_LEFT_KEY = "ALIGN_BAND_LEFT";
  public static final String ALIGN_BAND_LEFT_DISABLED_KEY = "ALIGN_BAND_LEFT_DISABLED";
  public static final String ALIGN_BAND_CENTER_KEY = "ALIGN_BAND_CENTER";
  public static final String ALIGN_BAND_CENTER_DISABLED_KEY = "ALIGN_BAND_CENTER_DISABLED";
  public static final String ALIGN_BAND_RIGHT_KEY = "ALIGN_BAND_RIGHT";
  public static final String ALIGN_BAND_RIGHT_DISABLED_KEY = "ALIGN_BAND_RIGHT_DISABLED";
  public static final String ALIGN_BAND_TOP_KEY = "ALIGN_BAND_TOP";
  public static final String ALIGN_BAND_TOP_DISABLED_KEY = "ALIGN_BAND_TOP_DISABLED";
  public static final String ALIGN_BAND_MIDDLE_KEY = "ALIGN_BAND_MIDDLE";
  public static final String ALIGN_BAND_MIDDLE_DISABLED_KEY = "ALIGN_BAND_MIDDLE_DISABLED";
  public static final String ALIGN_BAND_BOTTOM_KEY = "ALIGN_BAND_BOTTOM";
  public static final String ALIGN_BAND_BOTTOM_DISABLED_KEY = "ALIGN_BAND_BOTTOM_DISABLED";
  
  public static final String MATCH_WIDTH_KEY = "MATCH_WIDTH";
  public static final String MATCH_WIDTH_DISABLED_KEY = "MATCH_WIDTH_DISABLED";
  public static final String MATCH_HEIGHT_KEY = "MATCH_HEIGHT";
  public static final String MATCH_HEIGHT_DISABLED_KEY = "MATCH_HEIGHT_DISABLED";
  public static final String MATCH_SIZE_KEY = "MATCH_SIZE";
  public static final String MATCH_SIZE_DISABLED_KEY = "MATCH_SIZE_DISABLED";
  public static final String BRING_FORWARD_KEY = "BRING_FORWARD";
  public static final String BRING_FORWARD_DISABLED_KEY = "BRING_FORWARD_DISABLED";
  public static final String SEND_BACKWARD_KEY = "SEND_BACKWARD";
  public static final String SEND_BACKWARD_DISABLED_KEY = "SEND_BACKWARD_DISABLED";
  public static final String MOVE_UP_KEY = "MOVE_UP";
  public static final String MOVE_UP_DISABLED_KEY = "MOVE_UP_DISABLED";
  public static final String MOVE_DOWN_KEY = "MOVE_DOWN";
  public static final String MOVE_DOWN_DISABLED_KEY = "MOVE_DOWN_DISABLED";
  
  public static final String HSPACE_EQUAL_KEY = "HSPACE_EQUAL";
  public static final String HSPACE_EQUAL_DISABLED_KEY = "HSPACE_EQUAL_DISABLED";
  public static final String HSPACE_INCREASE_KEY = "HSPACE_INCREASE";
  public static final String HSPACE_INCREASE_DISABLED_KEY = "HSPACE_INCREASE_DISABLED";
  public static final String HSPACE_DECREASE_KEY = "HSPACE_DECREASE";
  public static final String HSPACE_DECREASE_DISABLED_KEY = "HSPACE_DECREASE_DISABLED";
  public static final String VSPACE_EQUAL_KEY = "VSPACE_EQUAL";
  public static final String VSPACE_EQUAL_DISABLED_KEY = "VSPACE_EQUAL_DISABLED";
  public static final String VSPACE_INCREASE_KEY = "VSPACE_INCREASE";
  public static final String VSPACE_INCREASE_DISABLED_KEY = "VSPACE_INCREASE_DISABLED";
  public static final String VSPACE_DECREASE_KEY = "VSPACE_DECREASE";
  public static final String VSPACE_DECREASE_DISABLED_KEY = "VSPACE_DECREASE_DISABLED";
  
  /**
   * This is the first call to createDescriptor in textual order. Its getRegistry call therefore
   * creates the registry, and every later initializer adds to that same instance. The call must
   * stay below the static block, or BASE_URL would still be null and the icon would fall back to
   * the missing image.
   */
  public static final ImageDescriptor BAND_ICON =
    createDescriptor(BAND_KEY, OBJ_FOLDER, "band.gif");
  public static final ImageDescriptor DESIGN_ICON =
    createDescriptor(DESIGN_KEY, OBJ_FOLDER, "design.gif");
  public static final ImageDescriptor ELLIPSE_ICON =
    createDescriptor(ELLIPSE_KEY, OBJ_FOLDER, "ellipse.gif");
  public static final ImageDescriptor ELLIPSE_LARGE_ICON =
    createDescriptor(ELLIPSE_LARGE_KEY, OBJ_FOLDER, "ellipse24.gif");
  public static final ImageDescriptor FIELDS_ICON =
    createDescriptor(FIELDS_KEY, OBJ_FOLDER, "fields.gif");
  public static final ImageDescriptor FIELD_ICON =
    createDescriptor(FIELD_KEY, OBJ_FOLDER, "field.gif");
  public static final ImageDescriptor FIELD_WITH_WARNING_ICON =
    createDescriptor(FIELD_WITH_WARNING_KEY, OBJ_FOLDER, "field-with-warning.gif");
  public static final ImageDescriptor FIELD_WITH_ERROR_ICON =
    createDescriptor(FIELD_WITH_ERROR_KEY, OBJ_FOLDER, "field-with-error.gif");
  public static final ImageDescriptor FONTS_ICON =
    createDescriptor(FONTS_KEY, OBJ_FOLDER, "fonts.gif");
  /**
   * The alias field reuses the FONTS_ICON object instead of calling createDescriptor. A second
   * createDescriptor call with the same key string would make ImageRegistry.put throw
   * IllegalArgumentException, because a key may be registered only once.
   */
  public static final ImageDescriptor FONTS_ALIAS_ICON =
    FONTS_ICON;
  public static final ImageDescriptor GROUPS_ICON =
    createDescriptor(GROUPS_KEY, OBJ_FOLDER, "groups.gif");
  /**
   * Same object as GROUPS_ICON, registered once under the shared key, so both fields and both keys
   * refer to one descriptor.
   */
  public static final ImageDescriptor GROUPS_ALIAS_ICON =
    GROUPS_ICON;
  public static final ImageDescriptor IMAGE_ICON =
    createDescriptor(IMAGE_KEY, OBJ_FOLDER, "image.gif");
  public static final ImageDescriptor IMAGE_LARGE_ICON =
    createDescriptor(IMAGE_LARGE_KEY, OBJ_FOLDER, "image24.gif");
  public static final ImageDescriptor LINE_ICON =
    createDescriptor(LINE_KEY, OBJ_FOLDER, "line.gif");
  public static final ImageDescriptor LINE_LARGE_ICON =
    createDescriptor(LINE_LARGE_KEY, OBJ_FOLDER, "line24.gif");
  public static final ImageDescriptor PARAMETERS_ICON =
    createDescriptor(PARAMETERS_KEY, OBJ_FOLDER, "parameters.gif");
  public static final ImageDescriptor PARAMETER_ICON =
    createDescriptor(PARAMETER_KEY, OBJ_FOLDER, "parameter.gif");
  public static final ImageDescriptor RECTANGLE_ICON =
    createDescriptor(RECTANGLE_KEY, OBJ_FOLDER, "rectangle.gif");
  public static final ImageDescriptor RECTANGLE_LARGE_ICON =
    createDescriptor(RECTANGLE_LARGE_KEY, OBJ_FOLDER, "rectangle24.gif");
  public static final ImageDescriptor STATIC_TEXT_ICON =
    createDescriptor(STATIC_TEXT_KEY, OBJ_FOLDER, "text.gif");
  public static final ImageDescriptor STATIC_TEXT_LARGE_ICON =
    createDescriptor(STATIC_TEXT_LARGE_KEY, OBJ_FOLDER, "text24.gif");
  /**
   * Reuses PARAMETER_ICON for the same reason as the other alias fields: PARAMETER_ALT_KEY equals
   * PARAMETER_KEY and must not be put into the registry twice.
   */
  public static final ImageDescriptor PARAMETER_ALIAS_ICON =
    PARAMETER_ICON;
  public static final ImageDescriptor SUBREPORT_ICON =
    createDescriptor(SUBREPORT_KEY, OBJ_FOLDER, "subreport.gif");
  public static final ImageDescriptor SUBREPORT_LARGE_ICON =
    createDescriptor(SUBREPORT_LARGE_KEY, OBJ_FOLDER, "subreport24.gif");
  public static final ImageDescriptor TEXT_FIELD_ICON =
    createDescriptor(TEXT_FIELD_KEY, OBJ_FOLDER, "textfield.gif");
  /**
   * This large icon is resolved under ENABLED_TOOL_FOLDER, giving the path
   * "etool16/textfield24.gif".
   */
  public static final ImageDescriptor TEXT_FIELD_LARGE_ICON =
    createDescriptor(TEXT_FIELD_LARGE_KEY, ENABLED_TOOL_FOLDER, "textfield24.gif");
  public static final ImageDescriptor VARIABLES_ICON =
    createDescriptor(VARIABLES_KEY, OBJ_FOLDER, "variables.gif");
  public static final ImageDescriptor VARIABLE_ICON =
    createDescriptor(VARIABLE_KEY, OBJ_FOLDER, "variable.gif");
  public static final ImageDescriptor ELEMENT_GROUP_ICON =
    createDescriptor(ELEMENT_GROUP_KEY, OBJ_FOLDER, "element-group.gif");
  
  /**
   * The enabled and disabled properties icons both use "properties.gif". They are told apart only
   * by folder and key, so each key gets its own descriptor and cached image.
   */
  public static final ImageDescriptor PROPERTIES_ICON =
    createDescriptor(PROPERTIES_KEY, ENABLED_TOOL_FOLDER, "properties.gif");
  public static final ImageDescriptor PROPERTIES_DISABLED_ICON =
    createDescriptor(PROPERTIES_DISABLED_KEY, DISABLED_TOOL_FOLDER, "properties.gif");

  public static final ImageDescriptor QUERY_WIZARD_ICON =
    createDescriptor(QUERY_WIZARD_KEY, ENABLED_TOOL_FOLDER, "query-wizard.gif");
  public static final ImageDescriptor QUERY_WIZARD_DISABLED_ICON =
    createDescriptor(QUERY_WIZARD_DISABLED_KEY, DISABLED_TOOL_FOLDER, "query-wizard.gif");

  public static final ImageDescriptor TOOL_ALIGN_TEXT_LEFT_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_LEFT_KEY, ENABLED_TOOL_FOLDER, "align-text-left.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_LEFT_DISABLED_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_LEFT_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-text-left.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_CENTER_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_CENTER_KEY, ENABLED_TOOL_FOLDER, "align-text-center.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_CENTER_DISABLED_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_CENTER_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-text-center.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_RIGHT_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_RIGHT_KEY, ENABLED_TOOL_FOLDER, "align-text-right.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_RIGHT_DISABLED_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_RIGHT_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-text-right.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_JUSTIFIED_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_JUSTIFIED_KEY, ENABLED_TOOL_FOLDER, "align-text-justified.gif");
  public static final ImageDescriptor TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED_ICON =
    createDescriptor(TOOL_ALIGN_TEXT_JUSTIFIED_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-text-justified.gif");
  
  public static final ImageDescriptor TOOL_FONT_BOLD_ICON =
    createDescriptor(TOOL_FONT_BOLD_KEY, ENABLED_TOOL_FOLDER, "font-bold.gif");
  public static final ImageDescriptor TOOL_FONT_BOLD_DISABLED_ICON =
    createDescriptor(TOOL_FONT_BOLD_DISABLED_KEY, DISABLED_TOOL_FOLDER, "font-bold.gif");
  public static final ImageDescriptor TOOL_FONT_ITALIC_ICON =
    createDescriptor(TOOL_FONT_ITALIC_KEY, ENABLED_TOOL_FOLDER, "font-italic.gif");
  public static final ImageDescriptor TOOL_FONT_ITALIC_DISABLED_ICON =
    createDescriptor(TOOL_FONT_ITALIC_DISABLED_KEY, DISABLED_TOOL_FOLDER, "font-italic.gif");
  public static final ImageDescriptor TOOL_FONT_UNDERLINE_ICON =
    createDescriptor(TOOL_FONT_UNDERLINE_KEY, ENABLED_TOOL_FOLDER, "font-underline.gif");
  public static final ImageDescriptor TOOL_FONT_UNDERLINE_DISABLED_ICON =
    createDescriptor(TOOL_FONT_UNDERLINE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "font-underline.gif");
  public static final ImageDescriptor TOOL_FONT_STRIKE_THROUGH_ICON =
    createDescriptor(TOOL_FONT_STRIKE_THROUGH_KEY, ENABLED_TOOL_FOLDER, "font-strike-through.gif");
  public static final ImageDescriptor TOOL_FONT_STRIKE_THROUGH_DISABLED_ICON =
    createDescriptor(TOOL_FONT_STRIKE_THROUGH_DISABLED_KEY, DISABLED_TOOL_FOLDER, "font-strike-through.gif");
  public static final ImageDescriptor TOOL_FONT_INCREASE_ICON =
    createDescriptor(TOOL_FONT_INCREASE_KEY, ENABLED_TOOL_FOLDER, "font-increase.gif");
  public static final ImageDescriptor TOOL_FONT_INCREASE_DISABLED_ICON =
    createDescriptor(TOOL_FONT_INCREASE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "font-increase.gif");
  public static final ImageDescriptor TOOL_FONT_DECREASE_ICON =
    createDescriptor(TOOL_FONT_DECREASE_KEY, ENABLED_TOOL_FOLDER, "font-decrease.gif");
  public static final ImageDescriptor TOOL_FONT_DECREASE_DISABLED_ICON =
    createDescriptor(TOOL_FONT_DECREASE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "font-decrease.gif");
  
  /**
   * Both group tool icons load from the enabled tool folder only; they differ from each other by
   * file name.
   */
  public static final ImageDescriptor TOOL_GROUP_ICON =
    createDescriptor(TOOL_GROUP_KEY, ENABLED_TOOL_FOLDER, "group-elements.gif");
  public static final ImageDescriptor TOOL_UNGROUP_ICON =
    createDescriptor(TOOL_UNGROUP_KEY, ENABLED_TOOL_FOLDER, "ungroup-elements.gif");
  
  public static final ImageDescriptor REFRESH_ICON =
    createDescriptor(REFRESH_KEY, ENABLED_TOOL_FOLDER, "refresh.gif");
  public static final ImageDescriptor REFRESH_DISABLED_ICON =
    createDescriptor(REFRESH_DISABLED_KEY, DISABLED_TOOL_FOLDER, "refresh.gif");
  public static final ImageDescriptor FIRST_ICON =
    createDescriptor(FIRST_KEY, ENABLED_TOOL_FOLDER, "first.gif");
  public static final ImageDescriptor FIRST_DISABLED_ICON =
    createDescriptor(FIRST_DISABLED_KEY, DISABLED_TOOL_FOLDER, "first.gif");
  public static final ImageDescriptor PREV_ICON =
    createDescriptor(PREV_KEY, ENABLED_TOOL_FOLDER, "previous.gif");
  public static final ImageDescriptor PREV_DISABLED_ICON =
    createDescriptor(PREV_DISABLED_KEY, DISABLED_TOOL_FOLDER, "previous.gif");
  public static final ImageDescriptor NEXT_ICON =
    createDescriptor(NEXT_KEY, ENABLED_TOOL_FOLDER, "next.gif");
  public static final ImageDescriptor NEXT_DISABLED_ICON =
    createDescriptor(NEXT_DISABLED_KEY, DISABLED_TOOL_FOLDER, "next.gif");
  public static final ImageDescriptor LAST_ICON =
    createDescriptor(LAST_KEY, ENABLED_TOOL_FOLDER, "last.gif");
  public static final ImageDescriptor LAST_DISABLED_ICON =
    createDescriptor(LAST_DISABLED_KEY, DISABLED_TOOL_FOLDER, "last.gif");

  /**
   * The table icons are object icons, so they resolve under "obj/" rather than under either tool
   * folder.
   */
  public static final ImageDescriptor TABLE_ICON =
    createDescriptor(TABLE_KEY, OBJ_FOLDER, "table.gif");
  public static final ImageDescriptor TABLE_WITH_WARNING_ICON =
    createDescriptor(TABLE_WITH_WARNING_KEY, OBJ_FOLDER, "table-with-warning.gif");
  public static final ImageDescriptor TABLE_WITH_ERROR_ICON =
    createDescriptor(TABLE_WITH_ERROR_KEY, OBJ_FOLDER, "table-with-error.gif");

  public static final ImageDescriptor ALIGN_BAND_LEFT_ICON =
    createDescriptor(ALIGN_BAND_LEFT_KEY, ENABLED_TOOL_FOLDER, "align-band-left.gif");
  public static final ImageDescriptor ALIGN_BAND_LEFT_DISABLED_ICON =
    createDescriptor(ALIGN_BAND_LEFT_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-band-left.gif");
  public static final ImageDescriptor ALIGN_BAND_CENTER_ICON =
    createDescriptor(ALIGN_BAND_CENTER_KEY, ENABLED_TOOL_FOLDER, "align-band-center.gif");
  public static final ImageDescriptor ALIGN_BAND_CENTER_DISABLED_ICON =
    createDescriptor(ALIGN_BAND_CENTER_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-band-center.gif");
  public static final ImageDescriptor ALIGN_BAND_RIGHT_ICON =
    createDescriptor(ALIGN_BAND_RIGHT_KEY, ENABLED_TOOL_FOLDER, "align-band-right.gif");
  public static final ImageDescriptor ALIGN_BAND_RIGHT_DISABLED_ICON =
    createDescriptor(ALIGN_BAND_RIGHT_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-band-right.gif");
  public static final ImageDescriptor ALIGN_BAND_TOP_ICON =
    createDescriptor(ALIGN_BAND_TOP_KEY, ENABLED_TOOL_FOLDER, "align-band-top.gif");
  public static final ImageDescriptor ALIGN_BAND_TOP_DISABLED_ICON =
    createDescriptor(ALIGN_BAND_TOP_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-band-top.gif");
  public static final ImageDescriptor ALIGN_BAND_MIDDLE_ICON =
    createDescriptor(ALIGN_BAND_MIDDLE_KEY, ENABLED_TOOL_FOLDER, "align-band-middle.gif");
  public static final ImageDescriptor ALIGN_BAND_MIDDLE_DISABLED_ICON =
    createDescriptor(ALIGN_BAND_MIDDLE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-band-middle.gif");
  public static final ImageDescriptor ALIGN_BAND_BOTTOM_ICON =
    createDescriptor(ALIGN_BAND_BOTTOM_KEY, ENABLED_TOOL_FOLDER, "align-band-bottom.gif");
  public static final ImageDescriptor ALIGN_BAND_BOTTOM_DISABLED_ICON =
    createDescriptor(ALIGN_BAND_BOTTOM_DISABLED_KEY, DISABLED_TOOL_FOLDER, "align-band-bottom.gif");
  
  public static final ImageDescriptor MATCH_WIDTH_ICON =
    createDescriptor(MATCH_WIDTH_KEY, ENABLED_TOOL_FOLDER, "match-width.gif");
  public static final ImageDescriptor MATCH_WIDTH_DISABLED_ICON =
    createDescriptor(MATCH_WIDTH_DISABLED_KEY, DISABLED_TOOL_FOLDER, "match-width.gif");
  public static final ImageDescriptor MATCH_HEIGHT_ICON =
    createDescriptor(MATCH_HEIGHT_KEY, ENABLED_TOOL_FOLDER, "match-height.gif");
  public static final ImageDescriptor MATCH_HEIGHT_DISABLED_ICON =
    createDescriptor(MATCH_HEIGHT_DISABLED_KEY, DISABLED_TOOL_FOLDER, "match-height.gif");
  public static final ImageDescriptor MATCH_SIZE_ICON =
    createDescriptor(MATCH_SIZE_KEY, ENABLED_TOOL_FOLDER, "match-size.gif");
  public static final ImageDescriptor MATCH_SIZE_DISABLED_ICON =
    createDescriptor(MATCH_SIZE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "match-size.gif");
  public static final ImageDescriptor BRING_FORWARD_ICON =
    createDescriptor(BRING_FORWARD_KEY, ENABLED_TOOL_FOLDER, "bring-forward.gif");
  public static final ImageDescriptor BRING_FORWARD_DISABLED_ICON =
    createDescriptor(BRING_FORWARD_DISABLED_KEY, DISABLED_TOOL_FOLDER, "bring-forward.gif");
  public static final ImageDescriptor SEND_BACKWARD_ICON =
    createDescriptor(SEND_BACKWARD_KEY, ENABLED_TOOL_FOLDER, "send-backward.gif");
  public static final ImageDescriptor SEND_BACKWARD_DISABLED_ICON =
    createDescriptor(SEND_BACKWARD_DISABLED_KEY, DISABLED_TOOL_FOLDER, "send-backward.gif");
  public static final ImageDescriptor MOVE_UP_ICON =
    createDescriptor(MOVE_UP_KEY, ENABLED_TOOL_FOLDER, "up.gif");
  public static final ImageDescriptor MOVE_UP_DISABLED_ICON =
    createDescriptor(MOVE_UP_DISABLED_KEY, DISABLED_TOOL_FOLDER, "up.gif");
  public static final ImageDescriptor MOVE_DOWN_ICON =
    createDescriptor(MOVE_DOWN_KEY, ENABLED_TOOL_FOLDER, "down.gif");
  public static final ImageDescriptor MOVE_DOWN_DISABLED_ICON =
    createDescriptor(MOVE_DOWN_DISABLED_KEY, DISABLED_TOOL_FOLDER, "down.gif");

  public static final ImageDescriptor HSPACE_EQUAL_ICON =
    createDescriptor(HSPACE_EQUAL_KEY, ENABLED_TOOL_FOLDER, "hspace-equal.gif");
  public static final ImageDescriptor HSPACE_EQUAL_DISABLED_ICON =
    createDescriptor(HSPACE_EQUAL_DISABLED_KEY, DISABLED_TOOL_FOLDER, "hspace-equal.gif");
  public static final ImageDescriptor HSPACE_INCREASE_ICON =
    createDescriptor(HSPACE_INCREASE_KEY, ENABLED_TOOL_FOLDER, "hspace-increase.gif");
  public static final ImageDescriptor HSPACE_INCREASE_DISABLED_ICON =
    createDescriptor(HSPACE_INCREASE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "hspace-increase.gif");
  public static final ImageDescriptor HSPACE_DECREASE_ICON =
    createDescriptor(HSPACE_DECREASE_KEY, ENABLED_TOOL_FOLDER, "hspace-decrease.gif");
  public static final ImageDescriptor HSPACE_DECREASE_DISABLED_ICON =
    createDescriptor(HSPACE_DECREASE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "hspace-decrease.gif");
  public static final ImageDescriptor VSPACE_EQUAL_ICON =
    createDescriptor(VSPACE_EQUAL_KEY, ENABLED_TOOL_FOLDER, "vspace-equal.gif");
  public static final ImageDescriptor VSPACE_EQUAL_DISABLED_ICON =
    createDescriptor(VSPACE_EQUAL_DISABLED_KEY, DISABLED_TOOL_FOLDER, "vspace-equal.gif");
  public static final ImageDescriptor VSPACE_INCREASE_ICON =
    createDescriptor(VSPACE_INCREASE_KEY, ENABLED_TOOL_FOLDER, "vspace-increase.gif");
  public static final ImageDescriptor VSPACE_INCREASE_DISABLED_ICON =
    createDescriptor(VSPACE_INCREASE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "vspace-increase.gif");
  public static final ImageDescriptor VSPACE_DECREASE_ICON =
    createDescriptor(VSPACE_DECREASE_KEY, ENABLED_TOOL_FOLDER, "vspace-decrease.gif");
  public static final ImageDescriptor VSPACE_DECREASE_DISABLED_ICON =
    createDescriptor(VSPACE_DECREASE_DISABLED_KEY, DISABLED_TOOL_FOLDER, "vspace-decrease.gif");
  
  /**
   * This field must keep having no initializer. Static initializers run in textual order, so an
   * initializer here would run after every descriptor above had already filled the registry
   * through getRegistry. It would replace that registry and drop all the registered keys.
   */
  private static ImageRegistry registry;
  
  /**
   * ImageRegistry.get builds the Image from the registered descriptor on the first request and
   * returns the cached Image after that. It returns null for a key that was never registered. The
   * registry owns the images it creates, so callers must not dispose them.
   */
  public static Image getImage(String key) {
    return getRegistry().get(key);
  }
  
  /**
   * Every key passed here must be distinct, because ImageRegistry.put throws
   * IllegalArgumentException for a key that is already registered. During class initialization,
   * that exception would fail the whole class. The method always registers and returns a non-null
   * descriptor, even when the URL cannot be built.
   */
  private static ImageDescriptor createDescriptor(String key, String folder, String file) {
    // The missing-image descriptor is the fallback that stays in place when the URL cannot be
    // built. The field and its registry entry are therefore never null.
    ImageDescriptor descriptor = ImageDescriptor.getMissingImageDescriptor();
    try {
      // For example, folder "dtool16/" and file "up.gif" give "dtool16/up.gif", which resolveUrl
      // turns into the same path under the icons/full/ base.
      URL url = resolveUrl(folder + file);
      // Creating a descriptor from a URL does not read the file yet. The file is read only when an
      // image is created from the descriptor, such as on the first getImage call for this key.
      descriptor = ImageDescriptor.createFromURL(url);
    } catch (MalformedURLException ex) {
      // The error is logged and not rethrown, so one bad path costs only that icon. Class
      // initialization continues with the remaining descriptors.
      DesignerPlugin.logInternalError(ex);
    }
    
    // register the icon for later use.
    getRegistry().put(key, descriptor);
    
    // The returned object is the same descriptor that was just registered, so the public field and
    // the registry entry for this key stay in step.
    return descriptor;
  }

  /**
   * The registry is created lazily because createDescriptor reaches it from field initializers
   * that run before the registry field's own position in the class.
   */
  private static ImageRegistry getRegistry() {
    // This branch is taken only on the first call, which comes from the first descriptor
    // initializer during class initialization. Outside code cannot reach getImage before
    // initialization finishes, so later calls always find the registry already set.
    if (registry == null) {
      registry = new ImageRegistry();
    }
    return registry;
  }
  
  // returns the URL relative to the base URL of icons
  private static URL resolveUrl(String relative) throws MalformedURLException {
    // A null base means the bundle entry lookup in the static block found nothing. Reporting that
    // as MalformedURLException routes it into createDescriptor's existing fallback path.
    if (BASE_URL == null) {
      throw new MalformedURLException();
    }
    // Standard URL resolution keeps the base's last segment only when the base ends in "/". With
    // base ".../icons/full/" and "obj/band.gif", the result is ".../icons/full/obj/band.gif".
    // Without the trailing slash, "full" would be replaced and the path would point into
    // ".../icons/obj/".
    return new URL(BASE_URL, relative);
  }

}
