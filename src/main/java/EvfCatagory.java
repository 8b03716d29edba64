/**
 * Represents a catagory of fish for an EVF habitat.
 */
public class EvfCatagory {
    
    private String name;
    /**
     * Share of the habitat this category covers. It defaults to 1.0, and the setter stores any
     * value without a range check.
     */
    private double percent;
    /**
     * HSI value, stored as given and 0.0 by default.
     */
    private double hsivalue;
    
    /**
     * Creates an empty catagory
     */
    public EvfCatagory() {
        // Empty name with percent 1.0 and HSI value 0.0, so getAmount returns 0.0 until an HSI
        // value is set.
        name = "";
        percent = 1.0;
        hsivalue = 0.0;
    }
    
    /**
     * Creates a new catagory
     * @param n The name of the catagory.
     * @param p The percent of this catagory in the habitat
     * @param h The hsi value for this catagory.
     */
    public EvfCatagory(String n, double p, double h) {
        name = n;
        percent = p;
        hsivalue = h;
    }
    
    /**
     * Gets the name of this catagory.
     * @return The name of the catagory.
     */
    public String getName(){
        return name;
    }
    
    /**
     * Gets the hsivalue*percent for this category.
     * @return The amount of this category in the habitat.
     */
    public double getAmount(){
        // Weights the HSI value by the share; e.g. percent 0.25 and HSI 0.8 give 0.2. It is
        // computed on each call, so setter changes show at once.
        return percent*hsivalue;
    }
    
    /**
     * Gets the hsi value for this category.
     * @return HSI value.
     */
    public double getHSIValue(){
        return hsivalue;
    }
    
    /**
     * Gets the percent for this catagory
     * @return Percent in habitat.
     */
    public double getPercent(){
        return percent;
    }
    
    /**
     * Sets the name of this catagory.
     * @param n New name.
     */
    public void setName(String n){
        name = n;
    }
    
    /**
     * Sets the percent for this catagory.
     * @param d New percent.
     */
    public void setPercent(double d){
        percent = d;
    }
    
    /**
     * Sets the hsi value for this catagory.
     * @param d New HSI value.
     */
    public void setHSIValue(double d){
        hsivalue = d;
    }
    
}
