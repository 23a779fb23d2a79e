/*
 * Loads either one article or a section list in the background and fills the host fragment's list
 * with the result. The constructor picks the mode: article fragments get mode 0 and section
 * fragments keep mode 1. Each pre-execute, background and post-execute hook switches on that mode.
 * In article mode the background step fetches and parses the article, loads its image, gathers
 * media, embed and video entries into items and resolves match links. The post step then builds
 * the rows and inserts ad slots. In section mode it downloads to a .tmp file, parses groups, and
 * promotes the file to the cache name when it holds groups.
 */
package app.articles;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.tuttob.R;

import adconfig.AdConfig;
import app.ads.AdSlot;
import app.base.BaseLoadTask;
import app.base.ContentHost;
import app.base.HostActivity;
import app.captions.CaptionItem;
import app.content.ArticleData;
import app.content.ArticleLink;
import app.content.ArticleMatch;
import app.content.ImageItem;
import app.content.ListEntry;
import app.content.TextItem;
import app.content.TextParagraph;
import app.content.TitleItem;
import app.images.ImageLoader;
import app.lineups.ListBuilder;
import app.listitems.HeaderItem;
import app.listitems.ListItem;
import app.matchdata.MatchLoader;
import app.matches.MatchItem;
import app.matches.MatchPairItem;
import app.matches.TeamInfo;
import app.media.ArticleEmbed;
import app.media.ArticleVideo;
import app.media.MediaItem;
import app.tcc.ads.AdConfigHolder;
import app.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class ContentLoadTask extends BaseLoadTask {
	/**
	 * Picks the A or S branch in every hook; the article constructors set 0, while the section
	 * constructors keep this default of 1.
	 */
	public int mode = 1; // 0 = article, 1 = section
	public final ContentHost host;
	/**
	 * Its type depends on mode: a Vector of list entries filled in doInBackgroundA and read in
	 * onPostExecuteA, or the channel string used as the c= query value in section mode; every cast
	 * below assumes the matching mode.
	 */
	public final Serializable items;
	public final boolean showErrors;

	/**
	 * The flags argument is ignored; this only delegates and keeps mode at 0.
	 */
	public ContentLoadTask(ArticleFragment host, Activity activity, boolean showErrors, int flags) {
		this(host, activity, showErrors);
		this.mode = 0;
	}
	public ContentLoadTask(ArticleFragment host, Activity activity, boolean showErrors) {
		super(activity);
		this.mode = 0;
		this.host = host;
		this.items = new Vector<ListItem>();
		this.showErrors = showErrors;
	}
	/**
	 * The flags argument is ignored; mode stays 1.
	 */
	public ContentLoadTask(SectionFragment host, Activity activity, boolean showErrors, int flags) {
		this(host, activity, showErrors);
		this.mode = 1;
	}
	public ContentLoadTask(SectionFragment host, Activity activity, boolean showErrors) {
		super(activity);
		this.host = host;
		this.items = host.getResources().getString(R.string.channel);
		this.showErrors = showErrors;
	}
	
	@Override
	public final void onPreExecute() {
		switch(mode) {
		case 0:
			onPreExecuteA();
			break;
		default:
			onPreExecuteS();
			break;
		}
	}
	
	private void onPreExecuteA() {
	    // The task is marked started even when showErrors is false; only the visible loading state
	    // depends on that flag.
	    started = true;

		if(showErrors) {
			ArticleFragment host = (ArticleFragment)this.host;
			// Resets the loading view, clears the host's loading flag when getHost returns one,
			// then shows the loading text.
			host.loadingView.reset();
		    ContentHost ch = (ContentHost)getHost();
		    if(ch != null) {
		    	ch.setLoading(false);
		    }
			host.loadingView.showLoading(host.getResources().getString(R.string.i18n_loading));
		}
	}
	private void onPreExecuteS() {
	    started = true;

		if(showErrors) {
			// Same steps as onPreExecuteA, cast to the section fragment.
			SectionFragment host = (SectionFragment)this.host;
			host.loadingView.reset();
		    ContentHost ch = (ContentHost)getHost();
		    if(ch != null) {
		    	ch.setLoading(false);
		    }
			host.loadingView.showLoading(host.getResources().getString(R.string.i18n_loading));
		}
	}
	
	@Override
	public final Object doInBackground(Object[] args) {
		switch(mode) {
		case 0:
			// Neither branch reads args; the cast to String[] only has to succeed.
			return doInBackgroundA((String[])args);
		default:
			return doInBackgroundS((String[])args);
		}
	}
	
	@SuppressWarnings("unchecked")
	private ArticleData doInBackgroundA(String[] args) {
		String uri,idcount,url,code;
		ArticleData article;
		ArrayList<ArticleData> parsed;
		List<ArticleLink> links;
		ArticleLink link;
	    Vector<ArticleMatch> remove;
		
		try {
			code = ((ArticleFragment)host).getResources().getString(R.string.url_code);
			String defChannel = ((ArticleFragment)host).getResources().getString(R.string.channel);
			String tempchannel = ((ArticleFragment)host).args.getString("canale");
			// A non-blank "canale" argument overrides the channel resource, and the result is
			// lowercased with the default locale; a blank channel leaves the c parameter out of
			// the URL entirely.
			if(tempchannel.trim().length() > 0) {
				defChannel = tempchannel;
			}
			defChannel = defChannel.toLowerCase(Locale.getDefault());
			if(defChannel.trim().length() > 0) {
				uri = "&c="+defChannel;
			}
			else {
				uri = "";
			}
			// The idcount parameter is always present, with an empty value when the host has no id
			// count.
			if(((ArticleFragment)host).getIdCount() != null) {
				idcount = "&idcount="+((ArticleFragment)host).getIdCount();
			}
			else {
				idcount = "&idcount=";
			}
			url = "https://"+code+".articles.v1.contentapi.example/?charset=utf-8"+uri+"&id="+((ArticleFragment)host).getArticleId()+idcount;
			
			ArticleParser parser = new ArticleParser(url);
			parsed = parser.parse();
			// Only the first parsed article is used; an empty result throws here and the task
			// yields null.
			article = parsed.get(0);
			article.getParagraphs();
			
			try {
				// The image is fetched synchronously on this background thread, preferring the
				// main image over the thumbnail; any failure is swallowed so the article still
				// loads without an image.
				if(isAttached()) {
					if(article.mainImageUrl != null) {
						article.image = ImageLoader.with(getActivity()).load(article.mainImageUrl).get();
					}
					else if(article.thumbUrl != null) {
						article.image = ImageLoader.with(getActivity()).load(article.thumbUrl).get();
					}
				}
	    	}
	    	catch(Exception e) { }
			
			// drop related news when they are not requested
			if(!((ArticleFragment)host).args.getBoolean("related",true)) {
				article.related.clear();
			}
			
			// get flags
			String flags = "0";
			if(article.flags != null && !article.flags.equals("")) {
				flags = article.flags;
			}
			// Flags parse as an integer, with null or empty treated as "0"; for example "3" sets
			// both bit 1 and bit 2, and either bit triggers processFlags. A non-numeric value
			// throws and the whole article becomes null.
			int flagfoto = Integer.parseInt(flags);
			if((flagfoto & 1) == 1 || (flagfoto & 2) == 2) {
				// process flags
				article.processFlags(getActivity());
			}
			
			// liste e gallerie
			((ArticleFragment)host).mediaItems.clear();
			// social links 
			links = article.links;
			// Links with blank text are skipped. "twitter" maps to 4 and "instagram" to 5; each
			// adds an entry holding the index its new MediaItem gets. Entries record
			// mediaItems.size() before the add, which is why the list was cleared above.
			for(int i=0,size=links.size();i<size;i++) {
				link = links.get(i);
				if(link.text != null && link.text.trim().length() > 0) {
					int type = 0;
					if(link.type.equals("twitter")) type = 4;
					if(link.type.equals("instagram")) type = 5;
					
					if(type == 4 || type == 5) {
						MediaItem mi = new MediaItem();
						mi.url = link.text;
						((List<ListEntry>)items).add(new ListEntry(link.text,type,((ArticleFragment)host).mediaItems.size()));
						((ArticleFragment)host).mediaItems.add(mi);
					}
					// video
					type = 0;
					// Video links map to 7 or 8 and need ".mp4" in the URL; they record the
					// current media index but add no MediaItem.
					if(link.type.equals("twitter-video")) type = 7;
					if(link.type.equals("instagram-video")) type = 8;
					if((type == 7 || type == 8) && link.url.contains(".mp4")) {
						((List<ListEntry>)items).add(new ListEntry(type,((ArticleFragment)host).mediaItems.size(),link.text,link.url,null));
					}
				}
			}
			
			// Gallery media use type 0 and, like the social links, keep entry index and mediaItems
			// position in step.
			for(MediaItem mi : article.media) {
				((List<ListEntry>)items).add(new ListEntry(mi.url,0,((ArticleFragment)host).mediaItems.size()));
				((ArticleFragment)host).mediaItems.add(mi);
			}
			
			for(ArticleEmbed embed : article.embeds) {
				if(embed.type == 6) {
					((List<ListEntry>)items).add(new ListEntry(6,((ArticleFragment)host).mediaItems.size(),embed.label,embed.detail,embed.caption));
					continue;
				}
				// Embed type mapping: 1 becomes 2, 3 stays 3, 4 becomes 6, and anything else
				// becomes 1. For example, type 4 passes through 1 and then ends at 6. Type 6
				// itself is handled above with the same row shape.
				int type = embed.type == 1 ? 2 : 1;
				type = embed.type == 3 ? 3 : type;
				type = embed.type == 4 ? 6 : type;
				((List<ListEntry>)items).add(new ListEntry(type,((ArticleFragment)host).mediaItems.size(),embed.label,embed.detail,embed.caption));
			}
			Iterator<ArticleVideo> vi = article.videos.iterator();
			ArticleVideo video;
			int type;
			while(vi.hasNext()) {
				video = vi.next();
				// Video kind 2 becomes entry type 10; every other kind becomes 9.
				type = video.kind == 2 ? 10 : 9;
				((List<ListEntry>)items).add(new ListEntry(type,((ArticleFragment)host).mediaItems.size(),video.title,video.subtitle,video.caption));
			}
			
			// dirette
		    if(article.matches.size() > 0) {
				boolean multilive = ((ArticleFragment)host).getResources().getBoolean(R.bool.multilive);
			    remove = new Vector<ArticleMatch>();
		    	for(ArticleMatch am : article.matches) {
		    		if(am.url.contains("/partite/")) {
		    			ArrayList<ListItem> zitems;
				    	MatchLoader loader;
				    	MatchItem mi;
		    			// match id
					    String id = null,tmp[] = am.url.split("/");
					    if(tmp.length > 3 && tmp[3].equals("partite") && tmp.length > 9) {
					    	id = tmp[9];
					    }
					    if(id != null) {
					    	try {
					    		loader = new MatchLoader(this,urlCode,id,multilive);
					    		zitems = loader.load();
					    		// Only a load that yields exactly one MatchItem replaces the raw
					    		// match; failures or other shapes leave the raw match in the
					    		// article.
					    		if(zitems.size() == 1 && zitems.get(0) instanceof MatchItem) {
							    	mi = (MatchItem)zitems.get(0);
							    	article.matchItems.add(mi);
							    	remove.add(am);
					    		}
					    	}
					    	catch(Exception e) { }
					    }
		    		}
		    	}
		    	// Removal waits until after the loop because removing from the Vector while the
		    	// for-each iterates it would throw ConcurrentModificationException.
		    	for(ArticleMatch rm : remove) {
		    		article.matches.remove(rm);
		    	}
		    }
		}
		catch(Exception e) { article = null; }

		return article;
	}
	
	/**
	 * Returns the parsed groups, or null when no .tmp file exists or parsing throws.
	 */
	private ArrayList doInBackgroundS(String[] args) {
		String uri,url;
		
		File file;
		
		try {
			uri = "";
			if(((String)items).trim().length() > 0) {
				uri = "&c="+items;
			}
			url = "https://"+urlCode+".articles.v1.contentapi.example/?action=section&thumbsize=100&charset=utf-8"+uri;
			// Download errors are swallowed; the parse step below depends only on whether a .tmp
			// file exists.
			try (InputStream in = HttpUtil.openStream(new URL(url))) {
				copyToTempFile(in);
			}
		}
		catch(Exception e) {}
		
		ArrayList groups = null;
		try {
			// parse the downloaded section list
			String fn = ((SectionFragment)host).cacheName+".tmp";
			file = new File(fn);
			if(file.exists()) {
				try (FileInputStream fis = new FileInputStream(file)) {
					AdConfigHolder holder = new AdConfigHolder(this,fis,11);
					groups = holder.parseGroups();
				}
				// The cache file is replaced only when at least one group was parsed; an empty
				// list is still returned, but the .tmp file is left as is.
				if(groups.size() > 0) {
					// rename tmp file to the cache file
					fn = ((SectionFragment)host).cacheName;
					file.renameTo(new File(fn));
				}
				return groups;
			}
    	}
    	catch(Exception e) { }
		
		return null;
	}
    
    /**
     * Truncates any previous .tmp file. The input stream is closed by the caller.
     */
    public final void copyToTempFile(InputStream in) throws IOException {
        // Uses the same cacheName + ".tmp" path that doInBackgroundS reads, copying in 4096-byte
        // chunks until read returns -1.
        File file = new File(((SectionFragment)host).cacheName+".tmp");
	    try (FileOutputStream out = new FileOutputStream(file)) {
	    	int size;
	    	byte[] buffer = new byte[4096];
	    	while ((size = in.read(buffer)) != -1) {
	    		out.write(buffer, 0, size);
	    	}
	    }
    }
    
	@Override
	public final void onPostExecute(Object result) {
		switch(mode) {
		case 0:
			onPostExecuteA((ArticleData)result);
			break;
		default:
			onPostExecuteS((List)result);
			break;
		}
	}
	
	private void onPostExecuteS(List groups) {
		super.onPostExecute(groups);
		
		// A detached fragment with showErrors set also falls into the error branch.
		if(isAttached() && groups != null) {
			SectionFragment host = (SectionFragment)this.host;
			host.loadingView.hideLoading();
			host.showList(groups);
		}
		else if(showErrors) {
			SectionFragment host = (SectionFragment)this.host;
			host.loadingView.showError(host.getResources().getString(R.string.error_connection));
		}
	}
	
	@SuppressWarnings("unchecked")
	private void onPostExecuteA(ArticleData article) {
		super.onPostExecute(article);
		
		// A null article or a detached fragment shows the connection error even when showErrors is
		// false.
		if(isAttached() && article != null) {
			ArticleFragment host = (ArticleFragment)this.host;
			host.article = article;
			host.loadingView.hideLoading();
			getActivity().invalidateOptionsMenu();
			// Screen and event tracking run only when the id count matches the article id or a
			// refresh was requested, using the category and title as labels.
			if((host.getIdCount() != null && host.getIdCount().equals(host.getArticleId())) || host.refreshRequested) {
				String channel = article.category;
				String id = article.title;
				if(host.getContext() != null) {
					HttpUtil.trackScreen(host.getContext(),"ReadArticle",id);
					HttpUtil.trackEvent(host.getContext(),"article",channel,id);
				}
			}
			
			// Row order: title, image, paragraphs (with the footer before the paragraph at
			// adPosition), author line, optional footer, collected entries, raw matches, then for
			// each resolved match its pair row, header, caption and lineup rows, and finally the
			// related header and rows; ad slots are inserted afterwards.
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			TitleItem titleItem = new TitleItem(article.title);
			items.add(titleItem);
			ImageItem imageItem = new ImageItem(article.image);
			items.add(imageItem);
			List<CharSequence> paragraphs = article.getParagraphs();
			int pos = 0;
			for(int i=0,size=paragraphs.size();i<size;i++) {
				if(i == article.adPosition) {
					String url = article.url != null ? article.url.replace("www.","m.") : "";
					if(ArticleFragment.shouldAddFooter(host,url)) {
						items.add(host.footerItem);
					}
				}
				TextParagraph tp = new TextParagraph(paragraphs.get(i));
				items.add(tp);
				pos++;
			}
			int adPos = pos;
			
			// adPos counts the inline footer whenever adPosition is non-negative, even if
			// shouldAddFooter declined or adPosition was past the last paragraph.
			if(article.adPosition >= 0) {
				adPos++;
			}

			Context context = host.getContext();
			String inLabel = context.getString(R.string.read_by);
			String byLabel = context.getString(R.string.read_source);
			String source = "";
			if(article.source != null && article.source.length() > 0) {
				source = "\n"+byLabel+": "+article.source;
			}
			// A null date leaves the author line starting with a single space.
			String date = article.date != null ? (new SimpleDateFormat("dd MMMM yyyy HH:mm",Locale.getDefault())).format(article.date) : "";
			String authorLine = date+" "+inLabel+" "+article.author+source;
			TextItem listItem = new TextItem(authorLine);
			items.add(listItem);
			
			// add footer if new ads position does not exist
			Vector<MatchItem> matches = article.matchItems;
			// Without an inline position, the footer goes here when more than one entry was
			// collected or any match was resolved, and adPos counts it either way.
			if(article.adPosition == -1 && (((List<ListItem>)this.items).size() > 1 || matches.size() > 0)) {
				String url = article.url != null ? article.url.replace("www.","m.") : "";
				if(ArticleFragment.shouldAddFooter(host,url)) {
					items.add(host.footerItem);
				}
				adPos++;
			}
			
			for(ListItem item : (List<ListItem>)this.items) {
				items.add(item);
				adPos ++;
			}
			items.addAll(article.matches);
			adPos += article.matches.size();
			MatchPairItem mpi;
			TeamInfo home,away;
			HeaderItem header;
			CaptionItem captionItem;
		    // Each resolved match adds a pair row, a header, a caption and its lineup rows, and
		    // all of them are counted into adPos. The header text uses i18n_line_ups_2 only when
		    // both lineups are set.
		    if(matches.size() > 0) {
		    	for(MatchItem mi : matches) {
		    		home = new TeamInfo();
		    		home.name = mi.home.name;
		    		away = new TeamInfo();
		    		away.name = mi.away.name;
		    		mpi = new MatchPairItem();
		    		mpi.home = home;
		    		mpi.away = away;
		    		items.add(mpi);
		    		adPos++;
			    	
			    	// formazioni
			    	if(mi.homeLineUp && mi.awayLineUp) {
			        	String sepLabel = host.getResources().getString(R.string.i18n_line_ups_2).toUpperCase(Locale.getDefault());
			        	header = new HeaderItem(sepLabel);
			        	items.add(header);
			    	}
			    	else {
			        	String sepLabel = host.getResources().getString(R.string.i18n_line_ups_1).toUpperCase(Locale.getDefault());
			        	header = new HeaderItem(sepLabel);
			        	items.add(header);
			    	}
			    	adPos++;
			    	captionItem = new CaptionItem(mi.homeModule,mi.awayModule);
			    	items.add(captionItem);
			    	adPos++;
			    	
			    	ArrayList<ListItem> lineUps = ListBuilder.build(mi.homePlayers,mi.awayPlayers,null);
			    	items.addAll(lineUps);
			    	adPos += lineUps.size();
		    	}
		    }
			
			// Related rows are not counted in adPos, so an offset slot position can land inside
			// the related section; the "read-other" target is set before any slot is created.
			if(article.related.size() > 0) {
				host.adTarget = "read-other";
				String correlati = host.getResources().getString(R.string.i18n_related);
				header = new HeaderItem(correlati);
				items.add(header);
				items.addAll(article.related);
			}
			

			HostActivity hostActivity = (HostActivity)getActivity();
			if(hostActivity != null) {
    			Application application = hostActivity.getApplication();
    			if(application instanceof TCCApplication) {
	    			AdConfig adConfig = ((TCCApplication)application).getAdConfig(hostActivity);
    				// The count is taken before either slot is inserted, so both getPosition calls
    				// see the same row count.
    				int count = items.size();
    				// The banner position is computed only when the slot is first created. A
    				// disabled slot is reset to null so the next run tries again, while later runs
    				// reinsert at the stored position.
    				if(host.bannerAdSlot == null) {
    					String url = article.url != null ? article.url.replace("www.","m.") : "";
						host.bannerAdSlot = new AdSlot(adConfig,"320x50_inline",host.adTarget,url,hostActivity.adParams);
    					if(host.bannerAdSlot.enabled) {
    						host.bannerPosition = host.bannerAdSlot.getPosition(count);
    						// Positions below 3 are absolute from the top. Larger ones are offset
    						// past the body, and an index past the rows goes at the end. Example: 5
    						// paragraphs, adPosition 2 and two related rows give adPos 6, so position
    						// 4 places the banner at index 10; without the related rows, at the end.
    						if(host.bannerPosition >= 3) {
	    						host.bannerPosition += adPos;
	    					}
    						// Clamping keeps add within range; an index equal to the size appends.
    						host.bannerPosition = Math.min(host.bannerPosition,items.size());
    						items.add(host.bannerPosition,host.bannerAdSlot);
    						// The refresh flag is set only in debug mode, for the article matching
    						// the id count or a preview.
    						if(host.debugAds && (host.getArticleId().equals(host.getIdCount()) || host.isPreview)) {
    							host.bannerAdSlot.refresh = true;
    						}
    					}
    					else {
    						host.bannerAdSlot = null;
    					}
    				}
    				else if(host.bannerPosition > -1) {
						items.add(host.bannerPosition,host.bannerAdSlot);
    				}
    				// The rectangle slot exists only when related rows are present.
    				if(article.related.size() > 0) {
    					if(host.rectAdSlot == null) {
        					String url = article.url != null ? article.url.replace("www.","m.") : "";
	    					host.rectAdSlot = new AdSlot(adConfig,"300x250_inline",host.adTarget,url,hostActivity.adParams);
	    					if(host.rectAdSlot.enabled) {
		    					host.rectPosition = host.rectAdSlot.getPosition(count);
		    					if(host.rectPosition >= 3) {
			    					host.rectPosition += adPos;
			    				}
		    					// The banner is already in the list, so a rectangle at or after it
		    					// shifts down by one. For example, a banner at 10 and a computed
		    					// 10 give 11, placing the rectangle right after the banner.
		    					if(host.bannerPosition > -1 && host.rectPosition >= host.bannerPosition) {
		    						host.rectPosition ++;
		    					}
		    					host.rectPosition = Math.min(host.rectPosition,items.size());
	    						items.add(host.rectPosition,host.rectAdSlot);
	    						if(host.debugAds && (host.getArticleId().equals(host.getIdCount()) || host.isPreview)) {
	    							host.rectAdSlot.refresh = true;
	    						}
	    					}
	    					else {
	    						host.rectAdSlot = null;
	    					}
		    			}
		    			else {
	    					// Unlike the banner, an existing rectangle slot has its position
	    					// recomputed on every run.
	    					host.rectPosition = host.rectAdSlot.getPosition(count);
	    					if(host.rectPosition >= 3) {
		    					host.rectPosition += adPos;
		    				}
	    					if(host.bannerPosition > -1 && host.rectPosition >= host.bannerPosition) {
	    						host.rectPosition ++;
	    					}
	    					host.rectPosition = Math.min(host.rectPosition,items.size());
	    					items.add(host.rectPosition,host.rectAdSlot);
	    				}
    				}
		    	}
    		}
			
			// The view is reset before the new rows are added, so a reload replaces the list
			// rather than appending to it.
			host.loadingView.reset();
			host.loadingView.addItems(items);
		}
		else {
			ArticleFragment host = (ArticleFragment)this.host;
			host.loadingView.showError(host.getResources().getString(R.string.error_connection));
		}
	}
}
