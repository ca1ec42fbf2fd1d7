/*
 * Copies menu ids from R.menu, inflated with MenuInflater.inflate into an existing Menu, not with
 * LayoutInflater.
 */
package app.resources;

public abstract class MenuResources
{
    public static int menu_active_service_item = R.menu.menu_active_service_item;
    public static int menu_bill = R.menu.menu_bill;
}
