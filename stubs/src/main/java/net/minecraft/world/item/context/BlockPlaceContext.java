// Stand-in for the host's API: net.minecraft.world.item.context.BlockPlaceContext, where a held block would go.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        BlockHitResult hit = ctx.m_43718_();
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        this.replaceClicked = ctx.m_43725_().m_8055_(hit.m_82425_()).m_60629_(this);
    }

    /** getClickedPos: the clicked block if it can be replaced, else the cell next to the clicked face */
    @Override public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }
    /** canPlace */
    public boolean m_7059_() { return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this); }
}
