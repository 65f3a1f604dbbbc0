/*
 * Holds one color choice: its color int and display name, fixed at construction, plus a mutable
 * state and the position the player selected, both starting at 0.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

public class Model_Check_Color {
    int color;
    String nameColor;
    private int state = 0;
    /**
     * Page two sorts by this, and page three uses it as an index into correctAnswer.
     */
    private int selectedItem =0;

    public Model_Check_Color(int color, String nameColor) {
        this.color = color;
        this.nameColor = nameColor;
    }

    public int getColor() {
        return color;
    }

    public String getNameColor() {
        return nameColor;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
