package weatherstation;

public class WeatherStation {

    public static void main(String[] args) {
        System.out.println("Wetterstation");
    }
}
