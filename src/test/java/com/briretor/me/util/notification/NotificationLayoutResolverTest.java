/*
 * Checks that NotificationLayoutResolver maps framework notification layout ids to style names.
 * The test installs the framework package in the shadow package manager with the system resources
 * registered under it, so the package manager that the resolver's context exposes can hand out the
 * framework's resources.
 */
package com.briretor.me.util.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationLayoutResolverTest {

    private static int frameworkLayout(String name) {
        // Fails with the layout's name if the framework lacks it, so a missing resource shows up
        // as a clear assertion instead of being resolved as id 0.
        int id = Resources.getSystem().getIdentifier(name, "layout", "android");
        assertNotEquals(name, 0, id);
        return id;
    }

    @Test
    public void stylesFollowTheFrameworkLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        // The framework's own package, as a phone has it installed.
        PackageInfo framework = new PackageInfo();
        framework.packageName = "android";
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(framework);
        // Registers the system resources, which hold the framework layouts, as the resources of
        // the android package.
        ShadowPackageManager.resources.put("android", Resources.getSystem());
        NotificationLayoutResolver resolver = new NotificationLayoutResolver(context);

        // Both media layouts give media, base and inbox both give custom, and an id outside these
        // layouts gives else.
        assertEquals("media", resolver.resolveStyle(frameworkLayout("notification_template_material_media")));
        assertEquals("media", resolver.resolveStyle(frameworkLayout("notification_template_material_big_media")));
        assertEquals("big_text", resolver.resolveStyle(frameworkLayout("notification_template_material_big_text")));
        assertEquals("big_picture", resolver.resolveStyle(frameworkLayout("notification_template_material_big_picture")));
        assertEquals("custom", resolver.resolveStyle(frameworkLayout("notification_template_material_base")));
        assertEquals("custom", resolver.resolveStyle(frameworkLayout("notification_template_material_inbox")));
        assertEquals("else", resolver.resolveStyle(0x7f000001));
    }
}
