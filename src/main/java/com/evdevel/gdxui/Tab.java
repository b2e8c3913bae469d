/*
 * A tab control: title strips sit along the top of a nine-patch content panel, and the panel shows
 * only the current item's content. addItem registers a TabItem, makes the first one current, wires
 * a click listener and re-lays out. Clicks, showNextPage and showPage all follow the same steps:
 * set index, paint the current title "y001" and every other title "y002", swap the panel content,
 * then notify the TabListener with the index and the item count.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.resource.SkinFactory;

import java.util.ArrayList;

/**
 * 选项卡
 *
 */
public class Tab extends Group{
	private VerticalGroup contentGroup;	// 容纳content的容器
	/**
	 * -1 means no item has been added yet.
	 */
	public int index = -1;				// 当前选中的item的index
	public ArrayList<TabItem> titleItems;// 包含的选项卡
	private TabListener listener;
	public Tab(){
		NinePatch texture = new NinePatch(SkinFactory.getSkinFactory().get("p052", TextureRegion.class),25,25,25,25);
		contentGroup = new VerticalGroup(texture);
		
		addActor(contentGroup);
		titleItems = new ArrayList<TabItem>();
	}
	public void addItem(TabItem titleItem) {
		titleItems.add(titleItem);
		addActor(titleItem.title);
		// Titles are placed 8 pixels down into the panel. toBack draws them first, so the panel's
		// top edge covers their lower part.
		titleItem.title.toBack();
		if (index == -1) {
			index = 0;
			contentGroup.addActor(titleItem.content);
			titleItem.title.setBackground(SkinFactory.getSkinFactory().getDrawable("y001"));
		}
		titleItem.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The index is parsed from the clicked title's name, so each item must first be
				// named with TabItem.setName using its position as a decimal string. For an
				// unnamed title, Integer.valueOf(null) throws NumberFormatException.
				Tab.this.index = Integer.valueOf(event.getListenerActor().getName());
				titleItems.get(index).title
						.setBackground(SkinFactory.getSkinFactory().getDrawable("y001"));
				for (int i = 0; i < titleItems.size(); i++) {
					if (i != index)
						titleItems.get(i).title.setBackground(
								SkinFactory.getSkinFactory().getDrawable("y002"));
				}

				// clear removes the previous page so the panel holds only one page at a time.
				contentGroup.clear();
				contentGroup.addActor(titleItems.get(index).content);
				if(listener != null)
				listener.onChange(index, titleItems.size());
			}
		});
		layout();
	}
	public void layout(){
		// Titles are laid out left to right from x = 50, each one starting where the last one
		// ended. Widths 100 and 120 put them at x = 50 and x = 150.
		float x = 50;
		for (int i = 0; i < titleItems.size(); i++) {
			TabItem titleItem = titleItems.get(i);
			titleItem.title.setPosition(x,contentGroup.getHeight()-8);
			x += titleItem.title.getWidth();
		}
		contentGroup.setPosition(0,0);
		float width = contentGroup.getWidth();
		float height = contentGroup.getHeight();
		// Total height is the panel height plus the first title's height minus the 8-pixel
		// overlap. A 300-high panel with 43-high titles gives 335. This needs at least one item.
		setSize(width,height+titleItems.get(0).title.getHeight()-8);
	}

	public void setListener(TabListener listener) {
		this.listener = listener;
	}
	
	public boolean showNextPage(){
		// Stops at the last item and returns false there. It does not wrap around to the first
		// item.
		if(index < titleItems.size() - 1){
			index++;
			titleItems.get(index).title
			.setBackground(SkinFactory.getSkinFactory().getDrawable("y001"));
			for (int i = 0; i < titleItems.size(); i++) {
				if (i != index)
					titleItems.get(i).title.setBackground(
							SkinFactory.getSkinFactory().getDrawable("y002"));
			}

			contentGroup.clear();
			contentGroup.addActor(titleItems.get(index).content);
			if(listener != null)
			listener.onChange(index, titleItems.size());
			return true;
		}
		return false;
	}
	
	public boolean showPage(int index){
		// Accepts only 0 to size-1. An index outside that range returns false and changes nothing.
		if(index < titleItems.size()&&index>-1){
			this.index = index;
			titleItems.get(this.index).title
			.setBackground(SkinFactory.getSkinFactory().getDrawable("y001"));
			for (int i = 0; i < titleItems.size(); i++) {
				if (i != this.index)
					titleItems.get(i).title.setBackground(
							SkinFactory.getSkinFactory().getDrawable("y002"));
			}

			contentGroup.clear();
			contentGroup.addActor(titleItems.get(this.index).content);
			if(listener != null)
			listener.onChange(this.index, titleItems.size());
			return true;
		}
		return false;
	}
	
	public interface TabListener {
		void onChange(int currentIndex, int total);
	}
}
