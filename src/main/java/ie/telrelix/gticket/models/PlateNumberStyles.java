/*
 * Keeps one shared list of the plate number styles the app knows and a second list with only the
 * enabled ones. getInstance creates the instance on first use. Its constructor fills the full list
 * with five fixed styles and then builds the enabled list, which getStyleNames reads.
 * getStyleByPlateType searches the full list, whether a style is enabled or not.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.PlateNumberCountry;
import ie.telrelix.clientlib.enums.PlateNumberType;
import ie.telrelix.gticket.R;

import java.util.ArrayList;

//Singleton that manages/keeps track of available plate number styles

public class PlateNumberStyles  {

    private static PlateNumberStyles instance;

    public Integer[] typeIds;
    public String[] typeNames;
    public Integer[] typeFlags;

    private ArrayList<PlateNumberStyle> types = new ArrayList<PlateNumberStyle>();
    private ArrayList<PlateNumberStyle> typesOrdered = new ArrayList<PlateNumberStyle>();

    public Integer[] getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(Integer[] typeIds) {
        this.typeIds = typeIds;
    }

    public String[] getTypeNames() {
        return typeNames;
    }

    public void setTypeNames(String[] typeNames) {
        this.typeNames = typeNames;
    }

    public Integer[] getTypeFlags() {
        return typeFlags;
    }

    public void setTypeFlags(Integer[] typeFlags) {
        this.typeFlags = typeFlags;
    }

    //Reference to the singleton instance
    public static synchronized PlateNumberStyles getInstance() {
        if (instance == null) {
            instance = new PlateNumberStyles();
        }
        return instance;
    }

    private PlateNumberStyles(){
        init();
        getSortedEnabled();
    }

    private void init(){

        // Cleared first so that a repeat call does not add the five styles twice.
        types.clear();

        PlateNumberStyle t1 = new PlateNumberStyle(PlateNumberCountry.IRELAND,PlateNumberType.IRISH_MODERN, "Ireland Modern", R.drawable.flag_irl_48, false, 1,"");
        PlateNumberStyle t2 = new PlateNumberStyle(PlateNumberCountry.IRELAND,PlateNumberType.IRISH_GENERIC, "Ireland Freeform", R.drawable.flag_irl_48, false, 1,"");
        PlateNumberStyle t3 = new PlateNumberStyle(PlateNumberCountry.UNITED_KINGDOM,PlateNumberType.UK_MODERN, "UK Modern", R.drawable.flag_uk_48, true, 2,"AANNAAA");
        PlateNumberStyle t4 = new PlateNumberStyle(PlateNumberCountry.UNITED_KINGDOM,PlateNumberType.UK_GENERIC, "UK Generic", R.drawable.flag_uk_48, true, 2,"AAANNNA");
        PlateNumberStyle t5 = new PlateNumberStyle(PlateNumberCountry.UNITED_ARAB_EMIRATES,PlateNumberType.UAE, "United Arab Emirates", R.drawable.flag_uae_48, false, 2,"");

        types.add(t1);
        types.add(t2);
        types.add(t3);
        types.add(t4);
        types.add(t5);

    }


    public ArrayList<PlateNumberStyle> getSortedEnabled()
    {
        typesOrdered.clear();
        int currentIndex=0;

        // Keeps the order of types and does not sort by displayOrder. currentIndex always equals
        // the list size, so each add appends. With the styles above, only the two UK styles are
        // enabled, giving UK Modern and then UK Generic.
        for(PlateNumberStyle s:types){
            if(s.getEnabled())
            {
                typesOrdered.add(currentIndex, s);
                currentIndex++;
            }
        }

        // Returns the internal list itself, which the next call clears and refills.
        return typesOrdered;
    }

    public String[] getStyleNames()
    {
        // Reads typesOrdered as it was last built, so it lists enabled styles only; with the
        // styles above that is two names.
        String[] names=new String[typesOrdered.size()];

        for(int i=0;i<typesOrdered.size();i++){
            names[i]=typesOrdered.get(i).getTypeName();
        }
        return names;
    }

    public PlateNumberStyle getStyleByPlateType(String plateType)
    {
        for(PlateNumberStyle s:types){

            // Matches on the display name, not on type or country, and returns the first match or
            // null. A disabled style such as Ireland Modern is still found.
            if(s.getTypeName()!=null && s.getTypeName().equals(plateType)){
                return s;
            }
        }
        return null;
}
}
