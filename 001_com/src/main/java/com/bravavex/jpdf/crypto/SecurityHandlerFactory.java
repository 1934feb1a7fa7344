package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.encryption.Permissions;

public final class SecurityHandlerFactory
{
    //region Constants

    private static final SecurityHandlerFactory INSTANCE =
            new SecurityHandlerFactory();

    //endregion

    //region Constructors

    private SecurityHandlerFactory()
    {

        // Do nothing
    }

    //endregion

    //region Implementations

    /**
     * Returns the singleton instance.
     *
     * @return
     */

    public static SecurityHandlerFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Creates a permission handler for the specified version. If the version is
     * invalid, then an instance of the {@link
     * RevisionPermissionsBase} is created.
     *
     * @param version
     * @return An instance of the permission parser.
     */

    public AccessPermissions createPermissions(int version)
    {
        boolean flag = EncryptDictionary.legacyMode;
        int expected = 2;
        if (!flag)
        {
            if (version == expected)
            {
                return new LegacyAccessPermissions();
            }
            expected = 3;
        }
        if (!flag)
        {
            if (version == expected)
            {
                return new RevisionPermissionsBase();
            }
            expected = 4;
        }
        if (version == expected)
        {
            return new ExtendedAccessPermissions();
        }
        return new RevisionPermissionsBase();
    }

    public AccessPermissions createPermissionsFromFlags(int version, int flagBits)
    {
        switch (version)
        {
            case 2:
                return new LegacyAccessPermissions(flagBits);

            case 3:
                return new RevisionPermissionsBase(flagBits);

            case 4:
                return new ExtendedAccessPermissions(flagBits);

            default:
                return new RevisionPermissionsBase(flagBits);
        }
    }

    /**
     * Creates the access permissions for the version from the provided
     * permissions object, then copies the resulting flags back into the
     * permissions object.
     *
     * @param version
     * @param permission
     * @return
     */

    public AccessPermissions createPermissionsFor(int version, Permissions permission)
    {
        boolean flag = EncryptDictionary.legacyMode;
        AccessPermissions access = null;
        int expected = 2;
        do
        {
            if (!flag)
            {
                if (version == expected)
                {
                    access = new LegacyAccessPermissions(permission);
                    break;
                }
                expected = 3;
            }
            if (!flag)
            {
                if (version == expected)
                {
                    access = new RevisionPermissionsBase(permission);
                    break;
                }
                expected = 4;
            }
            if (version == expected)
            {
                access = new ExtendedAccessPermissions(permission);
            }
            else
            {
                access = new RevisionPermissionsBase(permission);
            }
        } while (false);
        copyPermissions(access, permission);
        return access;
    }

    /**
     * Creates a permissions object for the specified PDF document version.
     *
     * @param version
     * @return
     */

    public AccessPermissions createPermissionsForVersion(float version)
    {
        boolean flag = EncryptDictionary.legacyMode;
        float expected = 1.3F;
        if (!flag)
        {
            if (version == expected)
            {
                return createPermissions(2);
            }
            expected = 1.4F;
        }
        if (!flag)
        {
            if (version == expected)
            {
                return createPermissions(3);
            }
            expected = 1.5F;
        }
        if (version == expected)
        {
            return createPermissions(4);
        }
        return createPermissions(3);
    }

    /**
     * Transfers the permissions flags from the access permissions object to the
     * permission object.
     *
     * @param access
     * @param permission
     */

    public void copyPermissions(AccessPermissions access, Permissions permission)
    {
        permission.setCanPrint(access.canPrint());
        int printQuality = access.canPrintHighQuality() ? 1 : 0;
        if (!EncryptDictionary.legacyMode)
        {
            printQuality = printQuality != 0 ? 0 : 1;
        }
        permission.setPrintQuality(printQuality);
        permission.setCanModify(access.canModify());
        permission.setCanExtract(access.canExtract());
        permission.setCanExtractForScreenReaders(access.canExtractForAccessibility());
        permission.setCanModifyAnnotation(access.canModifyAnnotations());
        permission.setCanFillFormFields(access.canFillForms());
        permission.setCanAssemble(access.canAssemble());
    }

    //endregion

}
