import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MainFrame extends JFrame {

    private BufferedImage bgImage;

    private Container ct;

    private BackgroundPanel bgp;
    private JPanel jPanel;
    private JScrollPane jScrollPane;
    private JButton addJb;
    private JButton startJb;

    private ArrayList<BufferedImage> bufferedImages = new ArrayList<>();
    private ArrayList<BackgroundPanel> BackgroundPanels = new ArrayList<>();

    public MainFrame(String title, BufferedImage image) {
        super(title);
        this.bgImage=image;
        this.setSize(512,320);
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        // With no layout manager, every child needs explicit bounds, hence the setBounds calls
        // below.
        setLayout(null);
        ct=this.getContentPane();

        addJb=new JButton("添加图片");
        startJb=new JButton("开始转换");
        // Both buttons start at x 176 and are 160 wide, leaving 176 on each side of 512.
        addJb.setBounds(176,160,160,40);
        startJb.setBounds(176,220,160,40);
        startJb.setEnabled(false);
        jPanel=new JPanel();
        jScrollPane=new JScrollPane(jPanel);
        jScrollPane.setBounds(10,10,492,140);
        jScrollPane.setVisible(true);
        jScrollPane.setBackground(Color.WHITE);
        addJb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new image is all zero, so each added panel starts black.
                BufferedImage bufferedImage=new BufferedImage(300,130, BufferedImage.TYPE_3BYTE_BGR);
                BackgroundPanel panel=new BackgroundPanel(bufferedImage);
                JButton jButton=new JButton("x");
                panel.setSize(300,130);
                // At x 280 and 20 wide, the button sits flush with the right edge of the 300-wide
                // panel.
                jButton.setBounds(280,0,20,20);
                jButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        jPanel.remove(panel);
                        jPanel.updateUI();
                        panel.updateUI();
                    }
                });
                panel.add(jButton);
                jPanel.add(panel);
                // Revalidate so the new panel gets laid out and the scroll extent grows.
                jPanel.revalidate();
                BackgroundPanels.add(panel);
            }
        });

        ct.add(jScrollPane);
        ct.add(addJb);
        ct.add(startJb);
        this.setLocation(400,300);
        this.setVisible(true);
    }

    class BackgroundPanel extends JPanel {

        Image im;

        public BackgroundPanel(Image im) {
            this.im = im;
            this.setOpaque(true);

        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponents(g);
            // Draws the image stretched to the panel's current size.
            g.drawImage(im, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
