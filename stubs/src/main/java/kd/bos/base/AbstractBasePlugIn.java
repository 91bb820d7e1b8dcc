package kd.bos.base;

import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * Stand-in for the host platform's plug-in base of basedata and bill forms.
 */
public class AbstractBasePlugIn extends AbstractFormPlugin {
}
