/*
 * Builds a station, renames it through setName and prints the stored field, so the output is the
 * new name.
 */
package weatherstation;

public class WeatherStation {

    private String name;

    public WeatherStation(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static void main(String[] args) {
        WeatherStation station = new WeatherStation("Wetterstation");
        station.setName("Wetterstation Nord");
        // main may read the private field because it is in the same class.
        System.out.println(station.name);
    }
}
