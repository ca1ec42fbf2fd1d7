package common;

// Shared owner of a PermissionResultHandler made without one.
public final class DefaultOwner {
    public static final DefaultOwner INSTANCE = new DefaultOwner();
}
