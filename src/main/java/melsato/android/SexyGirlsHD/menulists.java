/*
 * Holds one menu entry as Gson fills it from the server's JSON; main copies its fields into row
 * maps and image URLs.
 */
package melsato.android.SexyGirlsHD;

class menulists {

	public String menu_name;
	public String catalog_name;
	public String adcode;
	public String allcount;
	public String clicks;
	public String id;
	public String menuimageview1;
	public String menuimageview2;
	public String menuimageview3;
	public String toString() {
		String str = "";
		return str;
	}
	
}
