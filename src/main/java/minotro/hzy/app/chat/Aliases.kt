package minotro.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean

/** The header button of the chat screen: service-phone dialog for 客服, chat settings otherwise. */
typealias MoreClickListener = InitViewClickListener

/** Shows the keyboard once the @-mention span is laid out. */
typealias GlobalLayoutListener = UpdateInfoGlobalLayoutListener

/** Fetches the peer's profile for the chat title (userInfo). */
typealias RequestConversationInfoObserver = ConversationInfoObserver

/** Fills sender names/avatars of a page of messages from the local cache, then updates the list. */
internal typealias RequestMessageUserinfoTask = RequestMessageUserinfoRunnable

/** One sender of notice/list_user (getMessageUserInfo answers a list of PersonInfoBean). */
typealias GetMessageUserListBean = PersonInfoBean
