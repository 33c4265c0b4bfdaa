/*
 * Builds a Swing window where the user picks image files, each stretched onto a 300x130 frame
 * shown as a thumbnail with its own remove button, then writes the kept frames as an animated GIF
 * through GifEncoder. The add and remove handlers keep bufferedImages and BackgroundPanels in
 * step, and startJb is enabled only while at least one frame exists. Frames are encoded in the
 * order they were added.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

public class MainFrame extends JFrame {

    private BufferedImage bgImage;

    private Container ct;

    private BackgroundPanel bgp;
    private JPanel jPanel;
    private JScrollPane jScrollPane;
    private JButton addJb;
    private JButton startJb;

    /**
     * The encoder reads this list directly, so its order is the animation's frame order.
     */
    private ArrayList<BufferedImage> bufferedImages = new ArrayList<>();
    /**
     * Holds one thumbnail panel per entry in bufferedImages; neither class overrides equals, so
     * each remove(Object) call finds the exact instance.
     */
    private ArrayList<BackgroundPanel> BackgroundPanels = new ArrayList<>();

    public MainFrame(String title, BufferedImage image) {
        super(title);
        this.bgImage=image;
        this.setSize(512,320);
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        bgp=new BackgroundPanel(bgImage);
        this.setContentPane(bgp);
        // With no layout manager, every child of the content pane needs explicit setBounds or it
        // has zero size.
        setLayout(null);
        ct=this.getContentPane();

        addJb=new JButton("添加图片");
        startJb=new JButton("开始转换");
        addJb.setBounds(176,160,160,40);
        startJb.setBounds(176,220,160,40);
        // Stays disabled until an image is added, so conversion never starts with no frames.
        startJb.setEnabled(false);
        jPanel=new JPanel();
        jScrollPane=new JScrollPane(jPanel);
        jScrollPane.setBounds(10,10,492,140);
        jScrollPane.setVisible(true);
        jScrollPane.setBackground(Color.WHITE);
        addJb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser=new JFileChooser();
                if(chooser.showOpenDialog(MainFrame.this)!=JFileChooser.APPROVE_OPTION){
                    return;
                }
                // The picture is drawn stretched over a new image; one ImageIO can't read leaves it black.
                BufferedImage bufferedImage=new BufferedImage(300,130, BufferedImage.TYPE_3BYTE_BGR);
                try {
                    bufferedImage.getGraphics().drawImage(ImageIO.read(chooser.getSelectedFile()),0,0,300,130,null);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                BackgroundPanel panel=new BackgroundPanel(bufferedImage);
                JButton jButton=new JButton("x");
                panel.setPreferredSize(new Dimension(300,130));
                panel.setLayout(null);
                // Puts the close button in the thumbnail's top-right corner: 280 + 20 = 300, the
                // thumbnail width.
                jButton.setBounds(280,0,20,20);
                jButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The panel, its frame and its list entry are dropped together so both
                        // lists stay aligned; removing the last one disables startJb again.
                        jPanel.remove(panel);
                        BackgroundPanels.remove(panel);
                        bufferedImages.remove(bufferedImage);
                        startJb.setEnabled(!bufferedImages.isEmpty());
                        jPanel.updateUI();
                        panel.updateUI();
                    }
                });
                panel.add(jButton);
                jPanel.add(panel);
                // Without revalidate the default FlowLayout of jPanel would not place the new
                // thumbnail until some later layout pass.
                jPanel.revalidate();
                BackgroundPanels.add(panel);
                bufferedImages.add(bufferedImage);
                startJb.setEnabled(true);
            }
        });
        startJb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser=new JFileChooser();
                if(chooser.showSaveDialog(MainFrame.this)!=JFileChooser.APPROVE_OPTION){
                    return;
                }
                // try-with-resources closes the file even when encoding throws.
                try (OutputStream out=new FileOutputStream(chooser.getSelectedFile())) {
                    GifEncoder encoder=new GifEncoder(out,300,130,0);
                    for (BufferedImage image:bufferedImages) {
                        // With scansize 300 getRGB returns a flat ARGB array of 300 * 130 = 39000
                        // ints, row after row. Each frame is shown for 500 ms.
                        encoder.addImage(image.getRGB(0,0,300,130,null,0,300),300,new ImageOptions().setDelay(500,TimeUnit.MILLISECONDS));
                    }
                    // Runs only after every frame has been added.
                    encoder.finishEncoding();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });

        ct.add(jScrollPane);
        ct.add(addJb);
        ct.add(startJb);
        this.setLocation(400,300);
        this.setVisible(true);
    }

    public static void main(String[] args) throws IOException {
        // If background.png is not on the classpath, getResource returns null and ImageIO.read
        // throws instead of opening the window.
        new MainFrame("图片转GIF",ImageIO.read(MainFrame.class.getResource("/background.png")));
    }

    class BackgroundPanel extends JPanel {

        Image im;

        public BackgroundPanel(Image im) {
            this.im = im;
            this.setOpaque(true);

        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Scales the image to the panel's current size, so it fills the whole window as
            // background and each 300x130 thumbnail.
            g.drawImage(im, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
