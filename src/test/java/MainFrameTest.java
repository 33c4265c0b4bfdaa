/*
 * Tests drive a running MainFrame through its Swing components. Each test starts the program
 * through main, finds the showing frame and its two buttons by their labels, and disposes the
 * frame afterwards. File dialogs are answered by clicking a button on the event thread, polling
 * the frame's owned windows until a JFileChooser appears, then approving or cancelling it.
 * Pictures are solid-colour PNGs in a temporary folder, so an image or GIF frame can be checked by
 * reading one pixel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class MainFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Bounds the polling loop in answer, which otherwise waits forever if no dialog ever shows.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    private MainFrame frame;
    private JButton addJb;
    private JButton startJb;

    @Before
    public void start() throws Exception {
        MainFrame.main(new String[0]);
        // Only a showing MainFrame is taken, so frames disposed by earlier tests are skipped. If
        // none is showing, frame stays null and the button lookups below throw.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainFrame && f.isShowing()) {
                frame = (MainFrame) f;
            }
        }
        addJb = button(frame, "添加图片");
        startJb = button(frame, "开始转换");
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void startShowsBothButtonsOnTheBackground() {
        assertTrue(addJb.isShowing());
        assertTrue(startJb.isShowing());
        assertFalse(startJb.isEnabled());
        BufferedImage shot = new BufferedImage(512, 320, BufferedImage.TYPE_INT_RGB);
        frame.getContentPane().paint(shot.getGraphics());
        // Pixel (5,5) must be white, so the content pane has to paint its background at that
        // corner.
        assertEquals(Color.WHITE.getRGB(), shot.getRGB(5, 5));
    }

    @Test
    public void addTakesChosenPicturesAndCancelAddsNothing() throws Exception {
        answer(addJb, null);
        assertEquals(0, panels().size());

        answer(addJb, picture(Color.RED));
        answer(addJb, picture(Color.BLUE));
        // Lays out the new panels so their sizes and the close button's position are set before
        // being read.
        SwingUtilities.invokeAndWait(frame::validate);
        List<MainFrame.BackgroundPanel> panels = panels();
        assertEquals(2, panels.size());
        // The 40x20 source is read at (150,65), the centre of a 300x130 area, so this passes only
        // if the stored image was scaled up to the panel size.
        assertEquals(Color.RED.getRGB(), ((BufferedImage) panels.get(0).im).getRGB(150, 65));
        assertEquals(Color.BLUE.getRGB(), ((BufferedImage) panels.get(1).im).getRGB(150, 65));
        assertEquals(300, panels.get(1).getWidth());
        assertEquals(130, panels.get(1).getHeight());
        // The close button sits 20 pixels in from the right edge of the 300-wide panel.
        assertEquals(280, button(panels.get(1), "x").getX());
        assertTrue(startJb.isEnabled());
    }

    @Test
    public void removedPictureIsLeftOutOfTheGif() throws Exception {
        answer(addJb, picture(Color.RED));
        answer(addJb, picture(Color.GREEN));
        answer(addJb, picture(Color.BLUE));
        // Removes the middle (green) picture, so the GIF should hold red then blue.
        SwingUtilities.invokeAndWait(button(panels().get(1), "x")::doClick);

        File gif = new File(folder.getRoot(), "out.gif");
        answer(startJb, gif);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // Passing true makes the reader scan the whole stream to count frames.
        assertEquals(2, reader.getNumImages(true));
        int[] colors = {Color.RED.getRGB(), Color.BLUE.getRGB()};
        for (int i = 0; i < 2; i++) {
            BufferedImage image = reader.read(i);
            assertEquals(300, image.getWidth());
            assertEquals(130, image.getHeight());
            assertEquals(colors[i], image.getRGB(150, 65));
        }

        // Removing every remaining picture must disable the start button again.
        for (MainFrame.BackgroundPanel panel : panels()) {
            SwingUtilities.invokeAndWait(button(panel, "x")::doClick);
        }
        assertFalse(startJb.isEnabled());
    }

    private File picture(Color color) throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 40, 20);
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Clicks the button, then approves its file dialog with the file, or cancels it when file is null. */
    private void answer(JButton button, File file) throws Exception {
        // invokeLater rather than invokeAndWait, since the modal dialog blocks the click until
        // answered and waiting on it here would deadlock.
        SwingUtilities.invokeLater(button::doClick);
        List<JFileChooser> choosers = new ArrayList<>();
        while (choosers.isEmpty()) {
            Thread.sleep(50);
            // The dialog shows asynchronously as a window owned by the frame, hence the
            // sleep-and-retry.
            for (Window window : frame.getOwnedWindows()) {
                if (window.isShowing()) {
                    choosers = find(window, JFileChooser.class);
                }
            }
        }
        JFileChooser chooser = choosers.get(0);
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // Waits for an empty task so events queued while the dialog closed are handled before the
        // caller checks results.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private List<MainFrame.BackgroundPanel> panels() {
        // Panels are searched only under the content pane's first child.
        return find(frame.getContentPane().getComponent(0), MainFrame.BackgroundPanel.class);
    }

    private static JButton button(Container container, String text) {
        // get() throws NoSuchElementException when no button has exactly this text.
        return find(container, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
    }

    private static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts if it matches. Results come depth-first in child order, which the
        // tests rely on to index panels by position.
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
