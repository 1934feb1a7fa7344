/*
 * Opens a resource stream whose path is built from the class name after its last dot, followed by
 * the given name.
 */
package com.bravavex.jpdf.ui;

import java.io.InputStream;

import com.bravavex.jpdf.objects.Constants;

public class ResourceLoader
{
    public static Object loadResource(String name, Class cls)
    {
        final int mode = IconCache.mode;
        ClassLoader loader = cls.getClassLoader();
        String className = cls.getName();
        int pos = className.lastIndexOf('.');
        if (mode == 0)
        {
            if (pos != -1)
            {
                {
                    // substring(pos) keeps the dot, so class com.example.Foo with name x.png gives
                    // ".Foo/x.png"; a class name without a dot gives just "x.png".
                    className = className.substring(pos);
                }
            } else {
                className = "";
            }
        } else {
            className = className.substring(pos);
        }

        StringBuffer path = new StringBuffer();
        path.append(mode == 0 ?
                ( (className.length() > 0) ? (className + "/") : "") :
                className).append(name);

        name = path.toString();

        // A null class loader means the bootstrap loader, so the system class loader is asked
        // instead.
        if ( mode == 0 && loader == null ) {
            return ClassLoader.getSystemResourceAsStream(name);
        }

        // getResourceAsStream returns null when the resource is not found.
        InputStream inputStream = loader.getResourceAsStream(name);

        if ( Constants.mode != 0 ) { IconCache.mode = mode + 1; }
        return inputStream;
    }
}
