/*
 * Wraps a Context so that getPackageName reports the package name given at creation, or the
 * wrapped context's own name when that is null or empty; every other call passes through
 * unchanged.
 */
package android.content.pm;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * Context wrapper that reports the given package name, or the wrapped one when that is empty.
 */
public class AppCtx extends ContextWrapper {
    private final String packageName;

    private AppCtx(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
    }

    public static AppCtx newInstance(Context base, String packageName) {
        return new AppCtx(base, packageName);
    }

    @Override
    public String getPackageName() {
        return TextUtils.isEmpty(packageName) ? super.getPackageName() : packageName;
    }
}
