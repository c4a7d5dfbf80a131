package unnamed;

/**
 * ESC/POS打印机指令常量类
 */
public class PrintCommands {

    // 初始化打印机
    public static final byte[] INIT = {0x1B, 0x40};

    // 换行
    public static final byte[] LINE_FEED = {0x0A};

    // 对齐方式
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};

    // 字体样式
    public static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};
    public static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};

    // 字体大小
    public static final byte[] DOUBLE_WIDTH_HEIGHT = {0x1D, 0x21, 0x11}; // 双倍宽高
    /**
     * GS ! n: the low nibble of n sets the height and the high nibble the width, each as the
     * multiplier minus one, so 0x11 doubles both.
     */
    public static final byte[] DOUBLE_HEIGHT = {0x1D, 0x21, 0x01}; // 双倍高度
    public static final byte[] DOUBLE_WIDTH = {0x1D, 0x21, 0x10}; // 双倍宽度
    public static final byte[] NORMAL_SIZE = {0x1D, 0x21, 0x00}; // 正常大小

    // 行间距
    public static final byte[] LINE_SPACING = {0x1B, 0x32}; // 设置默认行间距

    /**
     * ESC - n with n = 2 draws a two-dot-thick underline.
     */
    public static final byte[] UNDERLINE_ON = {0x1B, 0x2D, 0x02}; // 下划线（加粗）
    public static final byte[] UNDERLINE_OFF = {0x1B, 0x2D, 0x00}; // 取消下划线

}
