/*
 * Same behaviour as SingleRowItemShowPlugin, with nothing added or overridden.
 */
package kd.occ.ocrpos.formplugin.component;

public class SingleRowItemTitleMiddleShowPlugin extends SingleRowItemShowPlugin {
}
