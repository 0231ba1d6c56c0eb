/*
 * Abstract Application base with no members, for apps to extend.
 */
package com.ralrilix.framework.platform;

import android.app.Application;

public abstract class PzApplication extends Application {

}
